/*
 * Immutable value object holding five nullable session settings. Its equals, hashCode and toString
 * work field by field, so two instances with the same values compare and hash alike.
 */
package app.sessionconfig;

import java.util.Objects;

public final class SessionConfigs {

    /**
     * Every field may be null; equals and hashCode treat null as a value of its own.
     */
    public final Boolean sessionEnabled;
    public final Double sessionSamplingRate;
    public final Integer sessionRestartTimeout;
    public final Integer cacheDuration;
    public final Long cacheUpdatedTime;

    /**
     * Null fields print as null, for example SessionConfigs(sessionEnabled=true,
     * sessionSamplingRate=null, ...).
     */
    public final String toString() {
        return "SessionConfigs(sessionEnabled=" + sessionEnabled + ", sessionSamplingRate=" + sessionSamplingRate + ", sessionRestartTimeout=" + sessionRestartTimeout + ", cacheDuration=" + cacheDuration + ", cacheUpdatedTime=" + cacheUpdatedTime + ')';
    }

    public SessionConfigs(Boolean sessionEnabled, Double sessionSamplingRate, Integer sessionRestartTimeout, Integer cacheDuration, Long cacheUpdatedTime) {
        this.sessionEnabled = sessionEnabled;
        this.sessionSamplingRate = sessionSamplingRate;
        this.sessionRestartTimeout = sessionRestartTimeout;
        this.cacheDuration = cacheDuration;
        this.cacheUpdatedTime = cacheUpdatedTime;
    }

    /**
     * Objects.equals makes two nulls equal and a null unequal to any value; a null obj fails the
     * instanceof test and gives false.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionConfigs)) {
            return false;
        }
        SessionConfigs sessionConfigs = (SessionConfigs) obj;
        if (!Objects.equals(this.sessionEnabled, sessionConfigs.sessionEnabled)) {
            return false;
        }
        if (!Objects.equals(this.sessionSamplingRate, sessionConfigs.sessionSamplingRate)) {
            return false;
        }
        if (!Objects.equals(this.sessionRestartTimeout, sessionConfigs.sessionRestartTimeout)) {
            return false;
        }
        return Objects.equals(this.cacheDuration, sessionConfigs.cacheDuration) && Objects.equals(this.cacheUpdatedTime, sessionConfigs.cacheUpdatedTime);
    }

    /**
     * Folds the fields in the same order as equals, as ((((a·31+b)·31+c)·31+d)·31+e), with nulls
     * counting as 0 and overflow wrapping. With only sessionEnabled set to true (hash 1231) the
     * result is 1231·31^4 = 1136854351; with every field null it is 0.
     */
    public final int hashCode() {
        Boolean enabled = this.sessionEnabled;
        int i = 0;
        int hashCode = (enabled == null ? 0 : enabled.hashCode()) * 31;
        Double samplingRate = this.sessionSamplingRate;
        int hashCode2 = (hashCode + (samplingRate == null ? 0 : samplingRate.hashCode())) * 31;
        Integer restartTimeout = this.sessionRestartTimeout;
        int hashCode3 = (hashCode2 + (restartTimeout == null ? 0 : restartTimeout.hashCode())) * 31;
        Integer duration = this.cacheDuration;
        int hashCode4 = (hashCode3 + (duration == null ? 0 : duration.hashCode())) * 31;
        Long updatedTime = this.cacheUpdatedTime;
        if (updatedTime != null) {
            i = updatedTime.hashCode();
        }
        return hashCode4 + i;
    }
}

/*
 * Declares a session subscriber that reports whether it is enabled and receives session updates.
 * It also holds the subscriber names and SessionDetails, a value class keyed by a session id.
 */
package app.session;

import android.support.v4.media.c_2;

import checks.Checks;

public interface SessionController {
    boolean isEnabled();

    void onSessionUpdated(SessionDetails details);

    enum SubscriberName {
        CRASHLYTICS,
        PERFORMANCE,
        MATT_SAYS_HI
    }

    public final class SessionDetails {

        public final String sessionId;

        public SessionDetails(String sessionId) {
            // The id is passed to Checks.checkParameter under the name sessionId before it is
            // stored.
            Checks.checkParameter(sessionId, "sessionId");
            this.sessionId = sessionId;
        }

        /**
         * Two details are equal when their session ids are equal, consistent with hashCode, which
         * hashes only the id. As keys, details with the same id therefore match the same map
         * entry.
         */
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SessionDetails)) {
                return false;
            }
            SessionDetails other2 = (SessionDetails) other;
            if (!Checks.areEqual(this.sessionId, other2.sessionId)) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            return this.sessionId.hashCode();
        }

        public final String toString() {
            return c_2.a("SessionDetails(sessionId=").append(this.sessionId).append(')').toString();
        }
    }
}

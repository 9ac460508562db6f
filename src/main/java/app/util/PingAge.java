package app.util;

import java.util.concurrent.TimeUnit;

/**
 * Whether the servers' stored pings are recent enough to show and to choose by.
 */
public final class PingAge {
    public static final long PING_VALID_MILLIS = TimeUnit.HOURS.toMillis(1);

    /**
     * pingTime is when the servers were last pinged; 0 means never.
     */
    public static boolean isRecent(long pingTime) {
        return pingTime != 0 && System.currentTimeMillis() - pingTime < PING_VALID_MILLIS;
    }
}

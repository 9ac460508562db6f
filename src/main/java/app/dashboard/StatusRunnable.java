/*
 * Carries one of two payloads to the dashboard, picked by the type. Type 0 takes a remaining-time
 * value through the fragment's VPN status callback, showing the time and saving it periodically.
 * Any other type passes a status string to the fragment. Each constructor fills only its own
 * payload, leaving the status null or the time 0.
 */
package app.dashboard;

import prefs.AppFilter;

import prefs.PrefsUtils;

/**
 * Type 0 updates the remaining time on the dashboard; type 4 hands a status to the dashboard.
 */
public final class StatusRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final long timestamp;
    public final String status;

    /**
     * Pairs with type 0, in which case the target must be a VpnStatusCallback.
     */
    public StatusRunnable(Object target, long timestamp, int type) {
        this.type = type;
        this.target = target;
        this.timestamp = timestamp;
        this.status = null;
    }

    /**
     * Pairs with a non-zero type, in which case the target must be the DashboardFragment itself.
     */
    public StatusRunnable(Object target, String status, int type) {
        this.type = type;
        this.target = target;
        this.timestamp = 0L;
        this.status = status;
    }

    @Override
    public final void run() {
        Object target = this.target;
        long time = this.timestamp;
        switch (this.type) {
            case 0:
                DashboardFragment.VpnStatusCallback vpnStatusCallback = (DashboardFragment.VpnStatusCallback) target;
                vpnStatusCallback.fragment.showRemainingTime(time);
                // Persist the remaining time on every fifth update.
                if (vpnStatusCallback.fragment.lastStatusTime % 5 == 0) {
                    PrefsUtils.putLong(vpnStatusCallback.fragment.preferencesManager.sharedPreferences, "key_left_time", time);
                    AppFilter appFilter = vpnStatusCallback.fragment.preferencesManager;
                    long currentTimeMillis = System.currentTimeMillis();
                    // The save time is stored alongside the remaining time, recording when that
                    // value was written.
                    PrefsUtils.putLong(appFilter.sharedPreferences, "key_time_save_time", currentTimeMillis);
                }
                DashboardFragment dashboardFragment = vpnStatusCallback.fragment;
                dashboardFragment.lastStatusTime++;
                return;
            // Every type other than 0 reaches this branch.
            default:
                ((DashboardFragment) target).onChangeStatus(this.status);
        }
    }
}

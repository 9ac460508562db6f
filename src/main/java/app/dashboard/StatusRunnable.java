package app.dashboard;

import de.blinkt.openvpn.core.OpenVPNService;

import prefs.AppFilter;

import util.PrefsUtil;

/**
 * Type 0 updates the remaining time on the dashboard; any other type restarts work on an
 * OpenVPNService with the given time.
 */
public final class StatusRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final long timestamp;

    public StatusRunnable(Object target, long timestamp, int type) {
        this.type = type;
        this.target = target;
        this.timestamp = timestamp;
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
                    // The counter is checked before it is incremented, so updates 0, 5, 10 and so
                    // on are saved, each together with the wall-clock time of the save.
                    PrefsUtil.putLong(vpnStatusCallback.fragment.preferencesManager.preferences, "key_left_time", time);
                    AppFilter appFilter = vpnStatusCallback.fragment.preferencesManager;
                    long currentTimeMillis = System.currentTimeMillis();
                    PrefsUtil.putLong(appFilter.preferences, "key_time_save_time", currentTimeMillis);
                }
                DashboardFragment dashboardFragment = vpnStatusCallback.fragment;
                dashboardFragment.lastStatusTime++;
                return;
            default:
                OpenVPNService openVPNService = (OpenVPNService) target;
                openVPNService.I = time;
                openVPNService.x(true);
                openVPNService.i();
                openVPNService.H = new s9.m_2(openVPNService);
                openVPNService.L = false;
                openVPNService.H.start();
        }
    }
}

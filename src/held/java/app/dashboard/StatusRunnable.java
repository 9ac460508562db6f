/*
 * Runnable whose switch has only a default branch, so type never changes what it does. It treats
 * target as an OpenVPNService, stores timestamp in its field I, calls x(true) and i(), replaces
 * timeLeftTimer with a new s9.m_2 built on the service, clears L, then starts that timer.
 */
package app.dashboard;

import de.blinkt.openvpn.core.OpenVPNService;

public final class StatusRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final long timestamp;

    @Override
    public final void run() {
        Object target = this.target;
        long time = this.timestamp;
        switch (this.type) {
            default:
                OpenVPNService openVPNService = (OpenVPNService) target;
                openVPNService.I = time;
                openVPNService.x(true);
                openVPNService.i();
                // The new timer is stored in the field before start() runs, so the service's field
                // already points at the running timer.
                openVPNService.timeLeftTimer = new s9.m_2(openVPNService);
                openVPNService.L = false;
                openVPNService.timeLeftTimer.start();
        }
    }
}

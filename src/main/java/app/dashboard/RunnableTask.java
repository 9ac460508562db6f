/*
 * Runs a dashboard step picked by the type given at construction. Type 0 prepares the VPN
 * permission; any other type shows the navigation activity's interstitial when all the
 * connection-ad conditions hold.
 */
package app.dashboard;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

import java.util.Objects;

public final class RunnableTask implements Runnable {
    public final int type;
    public final DashboardFragment fragment;

    public RunnableTask(DashboardFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int type = this.type;
        DashboardFragment dashboardFragment = this.fragment;
        switch (type) {
            case 0:
                Objects.requireNonNull(dashboardFragment);
                try {
                    // Exceptions from the preparation are printed and not rethrown, so whoever
                    // posted the task is not interrupted.
                    dashboardFragment.prepareVpnPermission();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // The && chain stops at the first failing check, so getConAd is read only after the
            // null test, and the cast runs only with an attached activity.
            default:
                // All checks must pass: settings stored, conAd equal to 1, an attached activity for
                // the cast, and the fragment's own condition.
                if (dashboardFragment.preferencesManager.getAdSettings() != null && dashboardFragment.preferencesManager.getAdSettings().getConAd() == 1 && dashboardFragment.getActivity() != null && dashboardFragment.shouldShowConnectAd()) {
                    ((NavigationActivity) dashboardFragment.getActivity()).showInterstitialAd();
                    return;
                }
                return;
        }
    }
}

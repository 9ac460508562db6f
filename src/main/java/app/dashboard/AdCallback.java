/*
 * Reacts to the full-screen interstitial lifecycle for the dashboard. Once the ad has shown or
 * failed to show, the shared ad reference is cleared and a new load begins. After a successful
 * show, a premium user is sent to the presenter's premium offer.
 */
package app.dashboard;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.valtavo.lib.App;

public final class AdCallback extends FullScreenContentCallback {
    public final DashboardFragment fragment;

    public AdCallback(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // Clearing the reference first keeps a used or broken ad from being shown again while the
        // next one loads.
        App.interstitialAd = null;
        App.loadInterstitialAd(this.fragment.context);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        App.interstitialAd = null;
        App.loadInterstitialAd(this.fragment.context);
        DashboardFragment dashboardFragment = this.fragment;
        if (dashboardFragment.preferencesManager.isPremium()) {
            dashboardFragment.presenter.showPremiumOffer();
        }
    }
}

/*
 * Drives retries for the dashboard banner through the shared attempt counter in App. Each failed
 * load retries with a fresh request until the counter reaches three. A successful load resets the
 * counter, shows the banner and hides its placeholder.
 */
package app.dashboard;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.valtavo.lib.App;

public final class AdLoadListener extends AdListener {
    public final DashboardFragment fragment;

    public AdLoadListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // Any exception raised in here is swallowed, so it does not propagate out of the ad
        // callback.
        try {
            int attempts = App.adLoadAttempts;
            String adUnitId = App.adUnitId;
            // Gives up and hides the banner after three failed loads.
            if (attempts >= 3) {
                // From 0 attempts a load is retried three times, and the fourth
                // failure hides the banner.
                this.fragment.adView.setVisibility(View.GONE);
                return;
            }
            // The counter is raised before the retry, so a retry that also fails sees the new
            // count.
            App.adLoadAttempts++;
            this.fragment.adView.loadAd(App.buildAdRequest());
        } catch (Exception e) {
        }
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        try {
            // Resetting on success gives the banner a fresh set of retries if a later load fails.
            App.adLoadAttempts = 0;
            this.fragment.adView.setVisibility(View.VISIBLE);
            View view = this.fragment.adPlaceholder;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}

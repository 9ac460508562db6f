/*
 * Picks one of four UI or service actions by mode and casts target to the type that mode expects.
 * Mode 2 calls updateConnectedUi(false) on the presenter's view, but only while one is attached.
 * Mode 3 rebuilds the dashboard banner, loads it and prepares the rewarded and interstitial ads.
 * Mode 4 finishes the splash delay, and every other mode cancels the VPN service's countdown
 * timer. Callers must pair each mode with the matching target, because a mismatch throws
 * ClassCastException inside run.
 */
package app.data;

import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.valtavo.lib.App;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.splash.SplashActivity;

import de.blinkt.openvpn.core.OpenVPNService;

import vpn.israel.R;

import app.dashboard.AdCallback;
import app.dashboard.AdLoadListener;
import app.dashboard.DashboardFragment;
import app.dashboard.MainPresenterImpl;
import app.dashboard.MainView;

/**
 * Runs one of several UI or service actions on target, chosen by the mode.
 */
public final class AdLoadTask implements Runnable
{
    /**
     * Selects the branch in run: 2, 3 and 4 have their own cases, and every other value falls to
     * the default.
     */
    public final int mode;
    /**
     * Cast in run to MainPresenterImpl, NavigationActivity, SplashActivity.StartCallback or
     * OpenVPNService, depending on mode.
     */
    public final Object target;

    @Override
    public final void run() {
        switch (this.mode) {
            case 2: {
                final TaskHolder presenter = (MainPresenterImpl)this.target;
                // hasListener is true only while the presenter holds a view, so nothing is drawn
                // after detach.
                if (presenter.hasListener()) {
                    ((MainView)presenter.target).updateConnectedUi(false);
                }
                return;
            }
            case 3: {
                final androidx.fragment.app.FragmentActivity activity = (NavigationActivity)this.target;
                final Integer exitDialogCode = NavigationActivity.exitDialogCode;
                // Ad setup goes on only while the container shows a DashboardFragment; any other
                // fragment ends the branch.
                final androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (!(fragment instanceof DashboardFragment)) {
                    return;
                }
                final DashboardFragment dashboard = (DashboardFragment)fragment;
                // A user status of 1 skips all ad work in this branch.
                if (1 == dashboard.userSettings.getStatus()) {
                    return;
                }
                // A rewarded ad is requested only off TV, and only when App holds none yet.
                if (!App.isTelevision() && App.rewardedAd == null) {
                    App.loadRewardedAdDelayed(dashboard.context);
                }
                if (dashboard.getActivity() != null) {
                    AdSize adSize;
                    if (App.isTelevision()) {
                        adSize = null;
                        if (dashboard.getActivity() != null) {
                            final Display defaultDisplay = dashboard.getActivity().getWindowManager().getDefaultDisplay();
                            final DisplayMetrics outMetrics = new DisplayMetrics();
                            defaultDisplay.getMetrics(outMetrics);
                            // Width in dp at 95% of the screen: 1920 px at density 2.0 gives
                            // 1920*0.95/2 = 912.
                            final int n = (int)(outMetrics.widthPixels * 0.95f / outMetrics.density);
                            adSize = AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(dashboard.getActivity(), n);
                        }
                    }
                    else {
                        adSize = null;
                        if (dashboard.getActivity() != null) {
                            final Display defaultDisplay2 = dashboard.getActivity().getWindowManager().getDefaultDisplay();
                            final DisplayMetrics outMetrics2 = new DisplayMetrics();
                            defaultDisplay2.getMetrics(outMetrics2);
                            float n2;
                            // Landscape uses 80% of the width, so 2400 px at density 3.0 gives
                            // 2400*0.8/3 = 640 dp. Portrait uses the full width, so 1080 px at
                            // density 3.0 gives 360 dp.
                            if (dashboard.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                n2 = outMetrics2.widthPixels * 0.8f;
                            }
                            else {
                                n2 = (float)outMetrics2.widthPixels;
                            }
                            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(dashboard.getActivity(), (int)(n2 / outMetrics2.density));
                        }
                    }
                    // A null size leaves the existing AdView and container untouched.
                    if (adSize != null) {
                        // The old AdView is destroyed before the container is cleared, so only one
                        // banner stays attached.
                        final BaseAdView oldAdView = dashboard.adView;
                        if (oldAdView != null) {
                            oldAdView.destroy();
                        }
                        dashboard.adContainer.removeAllViews();
                        dashboard.adView = new AdView(dashboard.getActivity());
                        dashboard.adView.setAdSize(adSize);
                        dashboard.adView.setAdUnitId(dashboard.getString(R.string.banner_ad_unit_id));
                        // Blocking descendant focus keeps the banner's children from receiving
                        // focus.
                        dashboard.adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        dashboard.adContainer.addView(dashboard.adView);
                        dashboard.adView.setAdListener(new AdLoadListener(dashboard));
                    }
                }
                final View adPlaceholder = dashboard.adPlaceholder;
                if (adPlaceholder != null) {
                    adPlaceholder.setVisibility(View.VISIBLE);
                }
                // On TV the banner view is built but no ad request is sent.
                if (!App.isTelevision()) {
                    dashboard.adView.loadAd(App.buildAdRequest());
                }
                // Any exception from loading the interstitial or setting its callback is dropped,
                // so the branch still returns normally. The callback is also stored in
                // App.fullScreenCallback.
                try {
                    App.loadInterstitialAd(dashboard.getActivity());
                    final AdCallback callback = (AdCallback)(App.fullScreenCallback = new AdCallback(dashboard));
                    App.interstitialAd.setFullScreenContentCallback(callback);
                }
                catch (Exception ex) {}
                return;
            }
            case 4: {
                final SplashActivity activity = ((SplashActivity.StartCallback)this.target).activity;
                // Mode 4 forwards to the splash activity held by the start callback.
                activity.onDelayFinished();
                return;
            }
            default: {
                // Any mode above 4 stops the service's timer if one is running.
                final CountDownTimer timer = ((OpenVPNService)this.target).timeLeftTimer;
                if (timer != null) {
                    timer.cancel();
                }
                return;
            }
        }
    }

    /**
     * Arguments come as target then mode.
     */
    public AdLoadTask(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }
}

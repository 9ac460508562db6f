/*
 * Handles a dialog button press in one of two ways, chosen by the type given at construction. Type
 * 0 treats the target as the dashboard fragment and runs the ad-before-reward flow; any other type
 * treats it as the splash activity and opens the store page for Google Play services. On
 * television the interstitial is tried and the fragment's reward callback is then called directly;
 * elsewhere a loaded rewarded ad is shown with that same callback, or the dialog is just
 * dismissed. The target must match the type, or the cast fails.
 */
package app.dashboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.valtavo.lib.App;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.splash.SplashActivity;

import java.util.Objects;

import vpn.israel.R;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public ActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                final DashboardFragment dashboardFragment = (DashboardFragment) target;
                Objects.requireNonNull(dashboardFragment);
                // The television branch runs even when a rewarded ad is loaded, because the
                // rewarded ad is shown only off television.
                if (App.isTelevision() || App.rewardedAd == null) {
                    if (App.isTelevision()) {
                        NavigationActivity navigationActivity = (NavigationActivity) dashboardFragment.getActivity();
                        navigationActivity.getClass();
                        // The interstitial is shown only when one is loaded and the repository
                        // status is not 1. With no ad loaded and the same status test, a load is
                        // started instead, so a later press can show one.
                        if (App.interstitialAd != null && 1 != navigationActivity.repository.getStatus()) {
                            long currentTimeMillis = System.currentTimeMillis();
                            try {
                                if (navigationActivity.isAdIntervalPassed()) {
                                    App.interstitialAd.show(navigationActivity);
                                    // Recording the show time lets isAdIntervalPassed gate the
                                    // next interstitial. Exceptions from showing are swallowed, so
                                    // the reward call below still runs.
                                    App.lastAdShownTime = currentTimeMillis;
                                }
                            } catch (Exception e) {
                            }
                        } else if (1 != navigationActivity.repository.getStatus()) {
                            App.loadInterstitialAd(navigationActivity.getApplication());
                        }
                        // The reward callback is called with a null item on every television path,
                        // whether or not an ad appeared.
                        dashboardFragment.interstitialCallbackHolder.onUserEarnedReward(null);
                        return;
                    }
                    dialog.dismiss();
                    return;
                }
                App.rewardedAd.show(dashboardFragment.getActivity(), dashboardFragment.interstitialCallbackHolder);
                return;
            default:
                SplashActivity splashActivity = (SplashActivity) target;
                splashActivity.getClass();
                try {
                    // The store app link is tried first; if no activity can take it, the web link
                    // is tried, and if that also fails an error toast is shown.
                    splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.gms")));
                    return;
                } catch (Exception e) {
                    try {
                        splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                        return;
                    } catch (Exception ignored) {
                        Toast.makeText(splashActivity, splashActivity.getString(R.string.error), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
        }
    }
}

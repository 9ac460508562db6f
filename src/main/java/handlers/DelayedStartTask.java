package handlers;

import android.content.Intent;

import com.valtavo.lib.AppOpenManager;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.feature.banner.BannerActivity;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import update.CommonUtils;

/**
 * Work that NavigationActivity posts after its start: mode 5 shows the start-up interstitial,
 * mode 6 opens the get-pro paywall for a free user when the settings ask for it.
 */
public final class DelayedStartTask implements Runnable {
    public final NavigationActivity activity;
    public final int mode;

    public DelayedStartTask(NavigationActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 5:
                activity.showInterstitialAd();
                return;
            default:
                // The paywall is offered on every start (try_pro_always_on_startup), or during the
                // first day_try_pro days after the first launch, never over an app-open ad.
                AdSettings settings = activity.appFilter.getAdSettings();
                long firstLaunch = activity.getSharedPreferences("servers_preference", 0).getLong("key_first_launch", System.currentTimeMillis());
                if (settings != null && activity.repository.getStatus() == 0 && !AppOpenManager.isShowing && !activity.isFinishing()
                        && (settings.getShowBannerAlways() == 1 || !CommonUtils.isDaysPassed(firstLaunch, settings.getShowBannerDays()))) {
                    activity.startActivity(new Intent(activity, BannerActivity.class));
                }
        }
    }
}

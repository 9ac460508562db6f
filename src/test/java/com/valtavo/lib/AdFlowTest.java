package com.valtavo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.dashboard.DashboardFragment;
import status.VpnLevel;
import vpn.israel.AppHost;
import vpn.israel.R;

@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {

    @Before
    public void noAdsHeldYet() {
        App.interstitialAd = null;
        App.rewardedAd = null;
        App.fullScreenCallback = null;
        App.lastAdShownTime = 0;
        App.loadAttempts = 0;
        App.isRetryPending = false;
        App.isVpnConnected = false;
        AppOpenManager.isShowing = false;
    }

    /** Changes one value of the ad settings the app keeps from the server. */
    private static void adSetting(NavigationActivity activity, String key, int value) {
        SharedPreferences preferences = activity.getSharedPreferences("preference_setting", 0);
        JsonObject settings = new Gson().fromJson(preferences.getString("key_ad_setting", ""), JsonObject.class);
        settings.addProperty(key, value);
        preferences.edit().putString("key_ad_setting", settings.toString()).commit();
    }

    private static DashboardFragment dashboard(NavigationActivity activity) {
        return (DashboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void connectShowsTheInterstitialOnceItsIntervalHasPassed() throws Exception {
        NavigationActivity activity = AppHost.start();
        adSetting(activity, "con-ad", 1);
        adSetting(activity, "ads_p", 60);
        long intervalAgo = System.currentTimeMillis() - 61_000;
        App.lastAdShownTime = intervalAgo;
        InterstitialAd loaded = App.interstitialAd;
        assertNotNull(loaded);

        activity.findViewById(R.id.fragment_dashboard_connect_button).performClick();
        AppHost.settle();
        assertTrue(App.lastAdShownTime > intervalAgo);
        // The shown ad was dropped and the next one loaded.
        assertNotNull(App.interstitialAd);
        assertNotSame(loaded, App.interstitialAd);
    }

    @Test
    public void interstitialWaitsForItsIntervalAndNeverShowsToAProUser() throws Exception {
        NavigationActivity activity = AppHost.start();
        adSetting(activity, "ads_p", 60);
        InterstitialAd loaded = App.interstitialAd;
        long halfAgo = System.currentTimeMillis() - 30_000;
        App.lastAdShownTime = halfAgo;
        activity.show();
        AppHost.settle();
        assertSame(loaded, App.interstitialAd);
        assertEquals(halfAgo, App.lastAdShownTime);

        // Without a loaded ad a free user's turn loads one for the next turn.
        App.interstitialAd = null;
        activity.show();
        AppHost.settle();
        assertNotNull(App.interstitialAd);

        activity.getSharedPreferences("servers_preference", 0).edit().putInt("key_subscription_status_new", 1).commit();
        App.lastAdShownTime = 0;
        loaded = App.interstitialAd;
        activity.show();
        AppHost.settle();
        assertSame(loaded, App.interstitialAd);
        assertEquals(0, App.lastAdShownTime);
        App.interstitialAd = null;
        activity.show();
        AppHost.settle();
        assertNull(App.interstitialAd);
    }

    @Test
    public void theNextInterstitialLoadsAfterTheConnectionScreenWasOpenedAgain() throws Exception {
        NavigationActivity activity = AppHost.start();
        activity.findViewById(R.id.activity_navigation_server_list_item).performClick();
        AppHost.settle();
        activity.onBackPressed();
        AppHost.settle();
        InterstitialAd loaded = App.interstitialAd;
        activity.show();
        AppHost.settle();
        assertNotNull(App.interstitialAd);
        assertNotSame(loaded, App.interstitialAd);
    }

    @Test
    public void rewardedAdFromTheResetButtonStartsTheConnectionTimeAgain() throws Exception {
        NavigationActivity activity = AppHost.start();
        DashboardFragment dashboard = dashboard(activity);
        dashboard.onChangeStatus(VpnLevel.LEVEL_CONNECTED.name());
        AppHost.settle();
        RewardedAd loaded = App.rewardedAd;
        assertNotNull(loaded);
        long before = System.currentTimeMillis();

        activity.findViewById(R.id.fragment_dashboard_reset_button).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(dashboard.preferencesManager.getLastRewardTime() >= before);
        Intent service;
        do {
            service = shadowOf(activity).getNextStartedService();
        } while (!"clear_notification".equals(service.getAction()));
        // The watched ad was dropped and the next one loaded.
        assertNotNull(App.rewardedAd);
        assertNotSame(loaded, App.rewardedAd);
    }

    @Test
    public void rewardedAdNeedsAConnectionAndWaitsForItsInterval() throws Exception {
        NavigationActivity activity = AppHost.start();
        adSetting(activity, "ads_p", 60);
        activity.findViewById(R.id.fragment_dashboard_reset_button).performClick();
        assertEquals("Ads is not loaded", ShadowToast.getTextOfLatestToast());

        dashboard(activity).onChangeStatus(VpnLevel.LEVEL_CONNECTED.name());
        AppHost.settle();
        dashboard(activity).preferencesManager.sharedPreferences.edit()
                .putLong("key_reward_day_milis", System.currentTimeMillis() - 20_000).commit();
        ShadowDialog.reset();
        activity.findViewById(R.id.fragment_dashboard_reset_button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Please wait (39|40) sec"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesBackToTheForeground() throws Exception {
        // Android creates the manifest's providers at process start; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<?>[] started = AppHost.startControllers();
        started[0].pause().stop().destroy();  // the finished launcher activity ends
        @SuppressWarnings("unchecked")
        ActivityController<NavigationActivity> main = (ActivityController<NavigationActivity>) started[1];
        AppOpenManager manager = App.instance.appOpenManager;

        backgroundAndForeground(main);
        AppOpenAd loaded = manager.appOpenAd;
        assertNotNull(loaded);
        assertEquals(0, App.lastAdShownTime);

        backgroundAndForeground(main);
        assertTrue(App.lastAdShownTime > 0);
        // The shown ad was dropped and the next one loaded.
        assertNotNull(manager.appOpenAd);
        assertNotSame(loaded, manager.appOpenAd);
    }

    private static void backgroundAndForeground(ActivityController<NavigationActivity> main) {
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.restart().start().resume();
        AppHost.settle();
    }
}

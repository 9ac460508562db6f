/*
 * Checks when the app shows its interstitial, start-up, banner and app-open ads. The ad state
 * lives in App's static fields, the ad settings are kept as JSON in shared preferences, and the
 * subscription flag sits in "servers_preference". Before each test the held interstitial, its
 * callback, the last show time, the VPN flag and AppOpenManager's showing flag are cleared,
 * because they are static and outlive a test. Tests change one setting in place, start the
 * navigation activity through AppHost, drive a click or a lifecycle step and settle the main
 * looper. They then compare held ad objects by identity: a different object means the shown ad was
 * dropped and another loaded.
 */
package com.valtavo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.dashboard.DashboardFragment;
import vpn.israel.AppHost;
import vpn.israel.R;

@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {

    @Before
    public void noAdsHeldYet() {
        App.interstitialAd = null;
        App.fullScreenCallback = null;
        App.lastAdShownTime = 0;
        App.isVpnConnected = false;
        AppOpenManager.isShowing = false;
    }

    /** Changes one value of the ad settings the app keeps from the server. */
    private static void adSetting(NavigationActivity activity, String key, int value) {
        // The whole JSON object is read, one property is changed, and the object is written back,
        // so every other setting the app saved is kept.
        SharedPreferences preferences = activity.getSharedPreferences("preference_setting", 0);
        JsonObject settings = new Gson().fromJson(preferences.getString("key_ad_setting", ""), JsonObject.class);
        settings.addProperty(key, value);
        // commit writes synchronously, so the activity's next read in the same test already sees
        // the new value.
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
        // With ads_p at 60, a last show 61 seconds ago is expected to count as the interval having
        // passed; the next test uses 30 seconds to show it not passing.
        long intervalAgo = System.currentTimeMillis() - 61_000;
        App.lastAdShownTime = intervalAgo;
        // Holding the reference lets assertNotSame prove that a different ad object replaced it.
        InterstitialAd loaded = App.interstitialAd;
        assertNotNull(loaded);

        activity.findViewById(R.id.fragment_dashboard_connect_button).performClick();
        AppHost.settle();
        // Showing the ad restamps lastAdShownTime with the current time, which is later than
        // intervalAgo.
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
        // After only 30 of 60 seconds nothing is shown, so both the held ad and the time stay as
        // they were.
        activity.showInterstitialAd();
        AppHost.settle();
        assertSame(loaded, App.interstitialAd);
        assertEquals(halfAgo, App.lastAdShownTime);

        // Without a loaded ad a free user's turn loads one for the next turn.
        App.interstitialAd = null;
        activity.showInterstitialAd();
        AppHost.settle();
        assertNotNull(App.interstitialAd);

        // Writing 1 under key_subscription_status_new makes the user pro as the app reads it. From
        // then on the held ad is not shown even with lastAdShownTime at 0, and a missing ad is not
        // loaded.
        activity.getSharedPreferences("servers_preference", 0).edit().putInt("key_subscription_status_new", 1).commit();
        App.lastAdShownTime = 0;
        loaded = App.interstitialAd;
        activity.showInterstitialAd();
        AppHost.settle();
        assertSame(loaded, App.interstitialAd);
        assertEquals(0, App.lastAdShownTime);
        App.interstitialAd = null;
        activity.showInterstitialAd();
        AppHost.settle();
        assertNull(App.interstitialAd);
    }

    @Test
    public void startupAdWaitsForItsDayAndIsNeverForAProUser() throws Exception {
        NavigationActivity activity = AppHost.start();
        adSetting(activity, "strt-ad", 1);
        adSetting(activity, "connect_ads_day", 3);
        SharedPreferences servers = activity.getSharedPreferences("servers_preference", 0);
        // The first launch was today.
        assertFalse(activity.shouldShowStartupAd());
        // A first launch two days back is expected to meet connect_ads_day 3.
        servers.edit().putLong("key_first_launch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)).commit();
        assertTrue(activity.shouldShowStartupAd());
        // strt-ad 0 turns the start-up ad off even when its day has come, and pro status turns it
        // off again after strt-ad is back at 1.
        adSetting(activity, "strt-ad", 0);
        assertFalse(activity.shouldShowStartupAd());
        adSetting(activity, "strt-ad", 1);
        servers.edit().putInt("key_subscription_status_new", 1).commit();
        assertFalse(activity.shouldShowStartupAd());
    }

    @Test
    public void theNextInterstitialLoadsAfterTheConnectionScreenWasOpenedAgain() throws Exception {
        NavigationActivity activity = AppHost.start();
        InterstitialAd loaded = App.interstitialAd;
        // Opening the server list and pressing back builds the connection screen again, which is
        // the case under test.
        activity.findViewById(R.id.activity_navigation_server_list_item).performClick();
        AppHost.settle();
        activity.onBackPressed();
        AppHost.settle();
        // Back on the connection screen, the loader of a ping takes its ad turn: the loaded interstitial.
        activity.findViewById(R.id.fragment_dashboard_radar_button).performClick();
        AppHost.settle();
        assertTrue(App.lastAdShownTime > 0);
        assertNotNull(App.interstitialAd);
        assertNotSame(loaded, App.interstitialAd);
    }

    @Test
    public void theConnectionScreenShownAgainHasItsBanner() throws Exception {
        NavigationActivity activity = AppHost.start();
        // Going to settings and back through the drawer builds the dashboard again, and the check
        // is that its new adContainer got a banner.
        activity.findViewById(R.id.activity_navigation_settings_item).performClick();
        AppHost.settle();
        activity.findViewById(R.id.activity_navigation_connection_item).performClick();
        AppHost.settle();
        assertTrue(dashboard(activity).adContainer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void tvBannerComesBackWhenTheDrawerClosesAndGoesWhileItIsOpen() throws Exception {
        // The platform's leanback feature makes the package manager report a TV device; it is set
        // before start so the app takes that path from the beginning.
        shadowOf(App.instance.getPackageManager()).setSystemFeature("android.software.leanback", true);
        NavigationActivity activity = AppHost.start();
        DashboardFragment dashboard = dashboard(activity);
        // The drawer without its slide, which Robolectric does not draw.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        activity.drawerLayout.closeDrawer(GravityCompat.START, false);
        AppHost.settle();
        // Once the drawer is closed, the banner is back as the container's first child.
        assertTrue(dashboard.adContainer.getChildAt(0) instanceof AdView);

        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        AppHost.settle();
        // While the drawer is open, the banner is removed and the container is empty.
        assertEquals(0, dashboard.adContainer.getChildCount());
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesBackToTheForeground() throws Exception {
        // Must run before the lifecycle steps below, so that exactly one manager reacts to the
        // return to the foreground.
        onlyThisAppObservesTheProcess();
        // Android creates the manifest's providers at process start; Robolectric leaves that to the test.
        for (ProviderInfo provider : App.instance.getPackageManager()
                .getPackageInfo(App.instance.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider class named in the manifest is loaded by name and created, so its
            // start-up work is done before the activities start.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class));
        }
        // The launcher's controller comes first and the navigation activity's comes second, which
        // the casts here rely on.
        ActivityController<?>[] started = AppHost.startControllers();
        started[0].pause().stop().destroy();  // the finished launcher activity ends
        @SuppressWarnings("unchecked")
        ActivityController<NavigationActivity> main = (ActivityController<NavigationActivity>) started[1];
        // Read from App.instance, so this is the same manager that onlyThisAppObservesTheProcess
        // kept as an observer.
        AppOpenManager manager = App.instance.appOpenManager;
        // The app-open ad follows the start-up ad's rule (strt-ad, connect_ads_day, never for a pro user).
        AdSettings settings = main.get().appFilter.getAdSettings();
        // Saved through appFilter, so the manager reads strt-ad 1 on the next return to the
        // foreground.
        settings.setStrtAd(1);
        main.get().appFilter.saveSettings(settings);

        // The first return finds no ad ready and loads one; the next return shows it.
        backgroundAndForeground(main);
        AppOpenAd loaded = manager.appOpenAd;
        assertNotNull(loaded);
        backgroundAndForeground(main);
        // The shown ad was dropped and the next one loaded.
        assertNotNull(manager.appOpenAd);
        assertNotSame(loaded, manager.appOpenAd);
    }

    /** Each earlier test's App left its AppOpenManager observing the one process lifecycle: only this app's stays. */
    private static void onlyThisAppObservesTheProcess() throws Exception {
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // LifecycleRegistry offers no way to list its observers, so its private "mObserverMap"
        // field is read by reflection; if the library renamed it, this line would throw
        // NoSuchFieldException.
        Field observers = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        observers.setAccessible(true);
        // Observers are collected first and removed in a second loop, so the map is not changed
        // while it is being walked.
        List<LifecycleObserver> stale = new ArrayList<>();
        for (Object entry : (Iterable<?>) observers.get(registry)) {
            LifecycleObserver observer = (LifecycleObserver) ((Map.Entry<?, ?>) entry).getKey();
            if (observer != App.instance.appOpenManager) {
                stale.add(observer);
            }
        }
        for (LifecycleObserver observer : stale) {
            registry.removeObserver(observer);
        }
    }

    private static void backgroundAndForeground(ActivityController<NavigationActivity> main) {
        main.pause().stop();
        // ProcessLifecycleOwner dispatches its stop after a short delay; idling the main looper
        // for one second runs it, so the restart counts as a real return to the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.restart().resume();
        AppHost.settle();
    }
}

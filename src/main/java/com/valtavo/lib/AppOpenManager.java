/*
 * Loads and shows app-open ads when the app returns to the foreground. The activity lifecycle
 * callbacks keep currentActivity set to the most recently started or resumed activity and clear it
 * on any destroy. The process-level ON_START observer shows a cached ad over that activity, but
 * only if it is a NavigationActivity that reports a start-up ad is due. Only one ad is cached at a
 * time: loadAd returns while one is held, and dismissing a shown ad clears it and loads the next.
 */
package com.valtavo.lib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import vpn.israel.R;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks{
    public AppOpenAd appOpenAd = null;
    public Activity currentActivity;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final App app;
    /**
     * Static, so it is shared by every instance; it is set once an ad is on screen and cleared
     * only when the ad is dismissed.
     */
    public static boolean isShowing;

    public AppOpenManager(App app){
        this.app = app;
        this.app.registerActivityLifecycleCallbacks(this);
        // Process ON_START fires when the app as a whole comes to the foreground, not for each
        // activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public final void loadAd(){
        if(appOpenAd != null){
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public final void onAdLoaded(AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
            }

            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        AdRequest request = new AdRequest.Builder().build();
        // Requests a portrait-oriented ad; the result arrives in loadCallback and is cached in
        // appOpenAd.
        AppOpenAd.load(app, app.getString(R.string.app_open_unit_id), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public final void showAdIfAvailable(){
        // When an ad is already on screen or none is cached, this starts a load instead of
        // showing, and the loaded ad is shown on a later foreground.
        if (isShowing || appOpenAd == null) {
            loadAd();
            return;
        }
        // Recorded before show is called, so a show that fails still counts as the last shown
        // time.
        App.lastAdShownTime = System.currentTimeMillis();

        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback(){
            @Override
            public final void onAdDismissedFullScreenContent() {
                AppOpenManager.this.appOpenAd = null;
                isShowing = false;
                AppOpenManager.this.loadAd();
            }

            @Override
            public final void onAdFailedToShowFullScreenContent(AdError adError) {
                // The failed ad is dropped, so the next try loads a fresh one.
                AppOpenManager.this.appOpenAd = null;
            }

            @Override
            public final void onAdShowedFullScreenContent() {
                isShowing = true;
            }
        };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        // Shown over the tracked activity, which onStart has checked is non-null.
        appOpenAd.show(currentActivity);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, so no ad can be shown until another activity
        // starts or resumes.
        currentActivity = null;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Set on start as well as on resume so that onStart can see the activity coming to the
        // foreground.
        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Shows only over NavigationActivity, and only when its start-up ad is due.
        if(
            currentActivity != null
            && currentActivity instanceof NavigationActivity
            && ((NavigationActivity) currentActivity).shouldShowStartupAd()
        ){
            // If no ad is cached, this call starts a load and returns without showing anything.
            showAdIfAvailable();
        }
    }
}

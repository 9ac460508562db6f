/*
 * Starts up the application process and holds state that other screens share. onCreate first sets
 * the static instance and creates the app-open ad manager. It then gives non-main processes their
 * own WebView data directory, builds the Dagger component and hands it this app, and registers the
 * two VPN notification channels. Last, it starts the ads SDK and crash reporting and reads the
 * advertising id on a background thread. The many static fields (ad objects, feature flags, the
 * selected server) are read and written from elsewhere with no locking. The static ad helpers load
 * rewarded and interstitial ads on the main looper, and a failed interstitial load retries.
 */
package com.valtavo.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ads.RewardedLoadCallback;

import config.ConfigHelper;

import core.BaseApplication;
import androidx.multidex.MultiDex;

import app.di.AppComponent;
import app.di.DaggerAppComponent;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import crashlytics.core.CrashlyticsProvider;

import injection.ActivityInjectorHost;
import injection.DispatchingInjector;
import dagger.android.AndroidInjector;
import injection.ServiceInjectorHost;

import java.util.Random;

import com.google.android.gms.ads.MobileAds;

import util.IdEncoder;

public class App extends BaseApplication implements LifecycleObserver, ActivityInjectorHost, ServiceInjectorHost {

	/**
	 * Set in onCreate; isTelevision dereferences it, so it must not be called before the
	 * application is created.
	 */
	public static App instance = null;
	/**
	 * A non-null value means an interstitial is loaded and ready, and loadInterstitialAd makes no
	 * request while it is set; a failed load resets it to null.
	 */
	public static InterstitialAd interstitialAd = null;
	/**
	 * Read when an interstitial finishes loading, so only the value held at that moment is
	 * attached to that ad.
	 */
	public static FullScreenContentCallback fullScreenCallback;
	public static RewardedAd rewardedAd;
	public static NativeAd nativeAd;
	public static boolean isAdsLoading = false;
	public static boolean isAdEnabled = false;
	public DispatchingInjector<Activity> activityDispatcher;
	public DispatchingInjector<Service> serviceDispatcher;
	/**
	 * Overwritten asynchronously in onCreate with the encoded advertising id; code that reads it
	 * before that task finishes gets this initial value.
	 */
	public static String advertisingId = "thdsnaskdj";
	public static String sessionCount = "0";
	public static String buildCode = "22";
	public static String appVersion = "1.0";
	public static String deviceId = null;
	public static boolean isDebug = false;

	public static boolean isInterstitialShowing = false;
	public static boolean isBillingReady = false;
	public static boolean isBillingConnected = false;
	public static boolean isBannerEnabled = true;
	public static boolean isInterstitialEnabled = true;
	public static boolean isRewardedEnabled = true;
	public static boolean isAppOpenEnabled = true;

	public static boolean isSubscribed = false ;
	public static boolean isNetworkAvailable = false;
	public static boolean isRetryPending = false;
	public static boolean isVpnConnected = false;
	public static boolean isUpdateRequired = false;
	public static boolean isTermsAccepted = false;

	public static Server selectedServer;
	public static Purchase lastPurchase = null;
	public static byte[] lock = new byte[] {};

	public static int interstitialLoadAttempts = 0;
	/**
	 * loadRewardedAdDelayed schedules only while this is below 5; nothing in this class increments
	 * it.
	 */
	public static int loadAttempts = 0;
	public static String pendingAction = "";
	public static boolean isConsentGiven = false;
	public static boolean isInterstitialLoading = false;
	/**
	 * Wall-clock milliseconds, set by AppOpenManager when it starts showing an app-open ad.
	 */
	public static long lastAdShownTime = 0;
	public static boolean isFirstLaunch = false;
	public static NavigationActivity navigationActivity = null;
	/**
	 * Its constructor registers it for activity and process lifecycle callbacks, so it must be
	 * created in onCreate before any activity starts.
	 */
	public AppOpenManager appOpenManager;
	public static String TAG = "App";
	public static String apiPrefix = "vpn";
	public static String appId = "";
	public static String adUnitId = "";
	public static String diagnosticInfo = "";
	public static String proServer = "";
	public static String selectedServerIp = "";
	public static String unlockedServerIp = "";
	public static InterstitialAd tvAd;
	public static int adLoadAttempts = 0;
	public static boolean retried, keyChecked, useCachedSettings, syncPending, serversRequested, serversPending;
	public static boolean connectPending, startPending, startRequested, startReady, disconnectRequested, connectCancelled;
	public static boolean serverSelected, serverCleared, connectOnSelect, resetSelection, useSavedServer, restoreServer, minSearch;
	public static boolean proDialogShown, proServerUnlocked, protocolLocked, purchaseChecked, pulseResetButton, highlightSelection;
	public static boolean serversLoading, serversLoaded, listUpdatedOnStart, mainAdEnabled, mainAdReady, skipAutoConnect;
	public static boolean navigationVisible, appStopped, countBackClicks;

	@Override
	public void onCreate() {
		super.onCreate();
		FirebaseAnalytics.getInstance(App.this);
		MultiDex.install(this);
		// Assigned before the rest of start-up so that the static helpers and the ad manager can
		// reach the application.
		App.instance = this;
		appOpenManager = new AppOpenManager(this);

		initDependencies();
		try {
			// WebView.setDataDirectorySuffix exists from API 28, and from that level two processes
			// may not share one WebView data directory. Each secondary process therefore gets a
			// suffix named after itself. Any exception here, including one caused by a null
			// process name, is swallowed so that start-up goes on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				// Get the current process name
				String processName = getProcessName(this);

				// Check if the current process is not the main app process
				if (!getPackageName().equals(processName)) {
					// Set the data directory suffix for the current process
					WebView.setDataDirectorySuffix(processName);
				}
			}
		}catch (Exception e){
		}
		// The component is built with this application and then handed the app through
		// initInjectors; the activityDispatcher and serviceDispatcher returned below are never
		// assigned in this class.
		AppComponent.Builder builder = DaggerAppComponent.builder();
		builder.application(this);
		builder.build().initInjectors(this);
		// Registered only on API 23 and up; onConfigurationChanged uses the same guard, so refresh
		// is only called where register ran.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ConfigHelper.Companion.register(App.this, NavigationActivity.class);
		}
		// Notification channels exist from API 26. Creating a channel whose id already exists does
		// not override importance settings the user has changed, so this can run on every start.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			String name = getString(vpn.israel.R.string.channel_name_background);
			String description = getString(vpn.israel.R.string.channel_description_background);
			// Minimum importance with no lights for the background channel, "openvpn_bg".
			int importance = NotificationManager.IMPORTANCE_MIN;
			NotificationChannel channel = new NotificationChannel("openvpn_bg", name, importance);
			channel.setDescription(description);
			channel.enableLights(false);
			channel.setLightColor(Color.DKGRAY);
			notificationManager.createNotificationChannel(channel);

			name = getString(vpn.israel.R.string.channel_name_status);
			description = getString(vpn.israel.R.string.channel_description_status);
			// The status channel, "openvpn_newstat", uses low importance and a blue light.
			importance = NotificationManager.IMPORTANCE_LOW;
			channel = new NotificationChannel("openvpn_newstat", name, importance);
			channel.setDescription(description);
			channel.enableLights(true);
			channel.setLightColor(Color.BLUE);
			notificationManager.createNotificationChannel(channel);
		}
		Random random = new Random();
		int i = random.nextInt(5);

		// The SDK is started before any of the ad loaders below can send a request.
		MobileAds.initialize(this);
		CrashlyticsProvider.getInstance().applyCollectionEnabled();
		// Fetch the advertising id off the main thread
		AsyncTask.execute(() -> {
			try {
				// getAdvertisingIdInfo blocks on Play services. A null id is encoded as "1", and
				// any exception leaves advertisingId at its earlier value.
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(App.this);
				advertisingId = IdEncoder.encode(adInfo.getId() != null ? adInfo.getId() : "1");
			} catch (Exception e) {
			}
		});

	}

	/**
	 * True when the device reports either the television feature or the leanback feature.
	 */
	public static boolean isTelevision() {
		return instance.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION) ||
				instance.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
	}

	public static void setNativeAd(NativeAd ad) {
		nativeAd = ad;
	}public static void loadRewardedAdDelayed(Context appContext) {
		// Schedules a single rewarded-ad load on the main looper, after 15000 ms when
		// isRetryPending is set and after 1000 ms otherwise. No load is scheduled once
		// loadAttempts reaches 5. The result is handled by RewardedLoadCallback.
		if (loadAttempts < 5) {
			new Handler(Looper.getMainLooper()).postDelayed(() -> {
				AdRequest adRequest = buildAdRequest();
				RewardedAd.load(appContext, appContext.getString(vpn.israel.R.string.video_ad_unit_id),
						adRequest, new RewardedLoadCallback(appContext));
			}, isRetryPending ? 15000 : 1000);
		}
	}

	public static void loadInterstitialAd(Context appContext) {
		// Only an ad that has already loaded blocks a new request; a call made while an earlier
		// load is still pending sends another request.
		if (interstitialAd == null) {
			try {
				InterstitialAd.load(appContext, appContext.getResources().getString(vpn.israel.R.string.interstitial_ad_unit_id),
						buildAdRequest(), new InterstitialAdLoadCallback() {
							@Override
							public void onAdLoaded(InterstitialAd ad) {
								interstitialAd = ad;
								interstitialAd.setFullScreenContentCallback(App.fullScreenCallback);
							}

							@Override
							public void onAdFailedToLoad(LoadAdError loadAdError) {
								// Retries every 5000 ms with no limit on attempts. new Handler()
								// binds to the looper of the thread running this callback; if that
								// thread has no looper, the constructor throws and the catch drops
								// the retry.
								interstitialAd = null;
								try {
									Handler handler = new Handler();
									handler.postDelayed(() -> {
										loadInterstitialAd(appContext);
									}, 5000);
								}catch(Exception e){
								}

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}public static AdRequest buildAdRequest() {
		// A default request with no extras, shared by both the rewarded and the interstitial
		// loads.
		return new AdRequest.Builder().build();
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ConfigHelper.Companion.refresh();
		}
	}

	/**
	 * Empty hook that onCreate calls before the Dagger component is built; a subclass can override
	 * it.
	 */
	public void initDependencies() {
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onAppForegrounded() {
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onAppBackgrounded() {
	}

	@Override
	public final AndroidInjector<Activity> activityInjector() {
		// Returns the field as it stands, which is null if it has not been assigned by the time an
		// activity asks to be injected.
		return this.activityDispatcher;
	}

	@Override
	public final AndroidInjector<Service> serviceInjector() {
		return this.serviceDispatcher;
	}

	/**
	 * Finds the running process whose pid matches this process and returns its name. It returns
	 * null for a null context or when no entry matches.
	 */
	public String getProcessName(Context context) {
		if (context == null) {
			return null;
		}
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
			if (processInfo.pid == android.os.Process.myPid()) {
				return processInfo.processName;
			}
		}
		return null;
	}
}

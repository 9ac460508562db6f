/*
 * Repository that keeps activation, subscription state, reserve urls and settings in shared
 * preferences, stores server rows through ServerDao, and wraps ApiService calls whose errors are
 * handed to mapper objects built with this repository. handleError is the retry policy for a
 * failed request: it resubscribes the same Single, refreshes settings, resyncs servers, relaunches
 * the app or passes the error on. It keeps its progress in static App flags (retried, keyChecked,
 * syncPending). When the single retry is used up and another reserve or fallback url is left,
 * rebuildApi moves to the next url and replaces retrofitApi. setApi restarts that rotation.
 */
package app.repository;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.CodeActivationResponse;
import com.valtavo.lib.data.pojo.ErrorResponse;
import com.valtavo.lib.data.pojo.FaqQuestion;
import com.valtavo.lib.data.pojo.GetProRequest;
import com.valtavo.lib.data.pojo.GetProResponse;
import com.valtavo.lib.data.pojo.ReserveUrls;
import com.valtavo.lib.data.pojo.Server;

import api.ApiService;
import api.ErrorApi;

import config.ReserveConfig;

import app.data.ResultTask;
import app.server.db.ServerDao;

import dialog.ErrorAppDialog;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import handlers.SettingsHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import launcher.AppLauncher;

import okhttp3.OkHttpClient;

import prefs.AppFilter;
import prefs.UrlConfig;

import request.ServerRequestFactory;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import servers.SaveServersConsumer;

import sources.ServerListCallable;

import ui.DialogRestartListener;

/**
 * Data layer implementation of {@link Repository}
 */
public final class RepositoryImpl implements Repository {

    public final Context context;
    /**
     * Replaced by setApi and by rebuildApi, so calls made after a rotation go to the new base url.
     */
    public ApiService retrofitApi;
    /**
     * Stays null until setConnectionApi is called; reportConnectionError fails without it.
     */
    public ErrorApi connectionApi;
    public final ServerDao serverDao;
    public final UrlConfig config;
    public final OkHttpClient httpClient;
    public final AppFilter preferences;
    /**
     * Number of rotations made through the stored reserve list; hasReserveUrl allows another while
     * reserveIndex + 1 is below the list size.
     */
    public int reserveIndex;
    /**
     * The same rotation count for the built-in fallback list, used only once the reserve list is
     * used up.
     */
    public int fallbackIndex;

    public RepositoryImpl(final Context context, final ApiService retrofitApi,
                          final ServerDao serverDao, final UrlConfig config, final OkHttpClient httpClient
    ) {
        this.context = context;
        this.retrofitApi = retrofitApi;
        this.serverDao = serverDao;
        this.config = config;
        this.httpClient = httpClient;
        // A single AppFilter is shared by the methods that use the preferences field; saveSettings
        // and getSettings build their own.
        this.preferences = new AppFilter(context, new Gson());
        this.reserveIndex = 0;
        this.fallbackIndex = 0;
    }

    @Override
    @SuppressLint("CheckResult")
    public final void saveServers(List<Server> servers) {
        // Runs the save on the io scheduler so the caller does not wait for the database; errors
        // go to the stock error consumer.
        Flowable.just(servers)
                .subscribeOn(Schedulers.io())
                .subscribe(new SaveServersConsumer(this), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION);
    }

    @Override
    public final void saveActivation(String uid, CodeActivationResponse codeActivationResponse) {
        // Keeps the app id bytes (UTF-8) in App.lock for the rest of the process, apart from the
        // stored copy.
        App.lock = codeActivationResponse.getAppId().getBytes(StandardCharsets.UTF_8);
        preferences.setUid(uid);
        preferences.setAppId(codeActivationResponse.getAppId());
        long activeSeconds = codeActivationResponse.getActiveSeconds();
        // Stores an absolute expiry time in milliseconds: for example 86400 active seconds gives
        // now + 86,400,000 ms.
        preferences.sharedPreferences.edit().putLong("key_ex_time", activeSeconds * 1000L + System.currentTimeMillis()).apply();
        // A successful activation marks the subscription status as 1.
        saveSubscriptionStatus(1);
    }

    @Override
    public final Single<GetProResponse> getPro(Purchase purchase) {
        GetProRequest request = new GetProRequest();
        // Only the first product of the purchase is sent; an empty product list would throw here.
        request.setSubscriptionId(purchase.getProducts().get(0));
        request.setPackageName(purchase.getPackageName());
        request.setToken(purchase.getPurchaseToken());
        return retrofitApi.getPro(request).onErrorResumeNext(new GetProMapper(this, request));
    }

    /**
     * The same purchase check as getPro, for a product id and token without a Purchase.
     */
    @Override
    public final Single<GetProResponse> sendSubscription(String subscriptionId, String purchaseToken) {
        GetProRequest request = new GetProRequest();
        request.setSubscriptionId(subscriptionId);
        request.setPackageName(context.getPackageName());
        request.setToken(purchaseToken);
        return retrofitApi.getPro(request).onErrorResumeNext(new GetProMapper(this, request));
    }

    @Override
    public final Single<CodeActivationResponse> activateCode(String code) {
        return retrofitApi.activateCode(code);
    }

    @Override
    public final ReserveUrls getReserveUrls() {
        // An empty stored value is treated as no saved reserve list.
        String reserveUrlsJson = config.sharedPreferences.getString("key_reserve_urls", "");
        ReserveUrls reserveUrls = new ReserveUrls();
        if (!reserveUrlsJson.isEmpty()) {
            reserveUrls = new Gson().fromJson(reserveUrlsJson, ReserveUrls.class);
            if (reserveUrls != null) {
                // The built-in reserve address is appended once when the saved list lacks it, so
                // it is always the last-resort entry.
                if (reserveUrls.getUrls() != null && !reserveUrls.getUrls().contains("https://reserve.example/api/")) {
                    reserveUrls.getUrls().add("https://reserve.example/api/");
                }
            }
        } else {
            reserveUrls.setUrls(new ArrayList<>());
        }
        // A custom url is put at index 0, ahead of every reserve, and is not saved back to
        // preferences.
        if (!config.getCustomUrl().isEmpty()) {
            // Gson returns null for a value such as "null", so the object and its list are rebuilt
            // before inserting.
            if (reserveUrls == null) reserveUrls = new ReserveUrls();
            if (reserveUrls.getUrls() == null) reserveUrls.setUrls(new ArrayList<>());
            reserveUrls.getUrls().add(0, config.getCustomUrl());
        }
        return reserveUrls;
    }

    @Override
    public final void saveReserveUrls(String json) {
        if (json == null || json.isEmpty()) return;
        // commit writes synchronously, so a getReserveUrls call right after this sees the new
        // list.
        config.sharedPreferences.edit().putString("key_reserve_urls", json).commit();
    }

    @Override
    public final void setApi(ApiService retrofitApi) {
        this.retrofitApi = retrofitApi;
        // A new api starts the rotation over for both the reserve and the fallback lists.
        reserveIndex = 0;
        fallbackIndex = 0;
    }

    @Override
    public final void setConnectionApi(ErrorApi connectionApi) {
        this.connectionApi = connectionApi;
    }

    @Override
    public final void setLastUrl(String lastUrl) {
        saveLastUrl(lastUrl);
    }


    @Override
    public final void saveSettings(AdSettings adSettings) {
        AppFilter prefHelper = new AppFilter(context, new Gson());
        prefHelper.saveSettings(adSettings);

    }

    @Override
    public final void saveLastUrl(String lastUrl) {
        config.sharedPreferences.edit().putString("key_last_url", lastUrl).apply();
    }

    @Override
    public final String getBaseUrl() {
        return config.getBaseUrl();
    }

    @Override
    public final Completable syncServers(boolean shouldFetchFirst) {
        return Completable.fromAction(new SyncServersCompletable(this, shouldFetchFirst));
    }

    @Override
    public final void rotateUrl() {
        // Reserve urls are tried before fallback urls; once neither has an entry left, nothing is
        // saved and the indexes stay as they are.
        int prevIndex = reserveIndex;
        if (hasReserveUrl()) {
            ReserveUrls reserveUrls = getReserveUrls();
            if (reserveUrls != null && reserveUrls.getUrls() != null && !reserveUrls.getUrls().isEmpty()) {
                // The next url is chosen by where the current base url sits in the list, while the
                // index field only counts how many rotations were made.
                int nextIndex = nextUrlIndex(reserveUrls);
                saveLastUrl(reserveUrls.getUrls().get(nextIndex));
                reserveIndex++;
            }
        } else if (hasFallbackUrl()) {
            ReserveUrls fallbackUrls = getFallbackUrls();
            if (fallbackUrls != null && fallbackUrls.getUrls() != null && !fallbackUrls.getUrls().isEmpty()) {
                int nextIndex = nextUrlIndex(fallbackUrls);
                saveLastUrl(fallbackUrls.getUrls().get(nextIndex));
                fallbackIndex++;
            }
        }


    }

    /**
     * Index of the url following the current base url, or 0 if there is none.
     */
    public final int nextUrlIndex(ReserveUrls reserveUrls) {
        // Example with [A, B, C]: base B gives 2, base C gives 0 because 3 > 3 fails, and a base
        // not in the list gives 0.
        return reserveUrls.getUrls().contains(getBaseUrl())
                && reserveUrls.getUrls().size() > reserveUrls.getUrls().lastIndexOf(getBaseUrl()) + 1
                ? reserveUrls.getUrls().lastIndexOf(getBaseUrl()) + 1 : 0;
    }

    public final void rebuildApi() {
        // rotateUrl runs first, so any url it saves is stored before getBaseUrl is read for the
        // new Retrofit instance.
        rotateUrl();
        // Clears the retry flag so the rebuilt api gets its own single retry in handleError.
        App.retried = false;
        retrofitApi = new retrofit2.Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(httpClient)
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.create()
                )
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    @Override
    public final ReserveUrls getFallbackUrls() {
        // Same parsing as getReserveUrls but from the bundled constant and without the custom url.
        String json = ReserveConfig.fallbackUrlsJson;
        ReserveUrls reserveUrls = new ReserveUrls();
        if (!json.isEmpty()) {
            reserveUrls = new Gson().fromJson(json, ReserveUrls.class);
            if (reserveUrls != null) {
                if (reserveUrls.getUrls() != null && !reserveUrls.getUrls().contains("https://reserve.example/api/")) {
                    reserveUrls.getUrls().add("https://reserve.example/api/");
                }
            }
        } else {
            reserveUrls.setUrls(new ArrayList<>());
        }
        return reserveUrls;
    }

    public final boolean hasReserveUrl() {
        ReserveUrls reserveUrls = getReserveUrls();
        // Example: with three urls, indexes 0 and 1 allow rotation; at index 2 the check 3 < 3
        // fails and rotation moves to the fallback list.
        return reserveUrls != null && reserveUrls.getUrls() != null && reserveIndex + 1 < reserveUrls.getUrls().size();
    }

    public final boolean hasFallbackUrl() {
        ReserveUrls fallbackUrls = getFallbackUrls();
        return fallbackUrls != null && fallbackUrls.getUrls() != null && fallbackIndex + 1 < fallbackUrls.getUrls().size();
    }

    public final boolean hasAnyReserve() {
        Log.w("RepositoryImpl", "isReserveLeft: " + hasReserveUrl() + "|" + hasFallbackUrl());
        return hasReserveUrl() || hasFallbackUrl();
    }

    @Override
    public final int getStatus() {
        return (config.getSubscriptionStatus());
    }

    @Override
    public final Single<List<FaqQuestion>> getFaq(String lang) {
        // A pending server sync is finished before the FAQ request; the language is lowercased, so
        // "EN" requests faq/en.
        flushPending();
        return retrofitApi.getFaq(App.apiPrefix + "/faq/" + lang.toLowerCase()).onErrorResumeNext(new ResultMapper(this, 0));
    }


    @Override
    public final Flowable listServers() {
        // The callable's result is passed to flatMap for the mapper to expand into the server
        // stream.
        return Flowable.fromCallable(new ServerListCallable(this, 1))
                .flatMap(new ServersListMapper(this, 0));
    }

    public final void showDialog(int errorCode, AppFilter filter) {
        Activity activity = App.navigationActivity;
        // No dialog is shown without a live navigation activity, or when it is finishing.
        if (activity == null) return;
        if (activity.isFinishing()) return;
        ErrorAppDialog dialog = new ErrorAppDialog(activity, filter);
        dialog.errorCode = errorCode;
        dialog.restartListener = new DialogRestartListener(this, activity);
        dialog.reportListener = app.data.ServerEntryAdapter.MODE_1;
        dialog.show();
    }


    @Override
    public final Single<AdSettings> getSettings() {

        AppFilter prefHelper = new AppFilter(context, new Gson());
        if (prefHelper.getAdSettings() != null) {
            // Cached settings less than 60000 ms (one minute) old are returned without a request.
            long time = System.currentTimeMillis() - prefHelper.getSettingsTime();
            if (time < 60000L) {
                return Single.just(prefHelper.getAdSettings());
            }
        }

        // Older cached settings are still used when App.useCachedSettings is set; otherwise the
        // network is asked.
        if (prefHelper.getAdSettings() != null && App.useCachedSettings) {
            return Single.just(prefHelper.getAdSettings());
        }

        return retrofitApi.getSettings(App.apiPrefix + "-settings")
                .onErrorResumeNext(new ErrorFallbackMapper(this, 0));
    }

    @Override
    public final void onRequestError(String uid, Throwable throwable) {
        // Any request error keeps the uid but drops the app id and sets the subscription status to
        // 0.
        preferences.setUid(uid);
        preferences.setAppId("");
        saveSubscriptionStatus(0);
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // On HTTP 500 the uid is cleared as well, right after being stored.
            if (httpException.code() == 500) {
                preferences.setUid("");
            }
        }
    }

    @Override
    public final Single<String> fetchServer(String countryCode) {
        // As in getFaq, a pending sync is finished first and blocks this thread.
        flushPending();
        if (preferences.getMode().isEmpty()) {
            preferences.getAdSettings().getFip();
        } else {
            preferences.getAdSettings().getSsFip();
        }
        Context appContext = App.instance;
        String installerPackageName = appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName());
        if (installerPackageName != null) {
            installerPackageName.startsWith("com.android.vending");
        }
        String adId = ServerRequestFactory.create(App.instance, countryCode);
        // The mode text is placed between "-" and "server", so an empty mode gives the "-server"
        // path.
        Single request = retrofitApi.getServer(App.apiPrefix + "-" + preferences.getMode() + "server", adId);
        return request.onErrorResumeNext(new ServerFetchMapper(this, adId)).map(ResponseMapper.SERVER);
    }

    /**
     * Nothing is sent to the server when a connection stops, so this succeeds at once.
     */
    @Override
    public final Single<Boolean> stopConnection() {
        return Single.just(Boolean.TRUE);
    }

    @Override
    public final void saveSubscriptionStatus(int status) {
        // Written with commit, so the new status is on disk before the method returns.
        config.sharedPreferences.edit().putInt("key_subscription_status_new", status).commit();
    }

    @Override
    public final Single<Response<Void>> reportConnectionError(String url, String error) {
        try {
            if (connectionApi != null) {
                // Failures of the report are mapped by the CONNECTION_ERROR mapper instead of
                // reaching the caller unchanged.
                return connectionApi.sendConnectionError(App.apiPrefix + "/connection_error", url, error)
                        .onErrorResumeNext(ResponseMapper.CONNECTION_ERROR);
            }
        } catch (Exception e) {
            // An exception thrown while building the call becomes an error Single instead of being
            // thrown.
            return Single.error(e);
        }
        return Single.error(new Throwable("No API service"));
    }


    public final Flowable<List<Server>> loadServers() {
        // Both flags are set before the request is made, whether or not it succeeds.
        App.serversRequested = true;
        App.serversPending = true;
        Flowable servers = retrofitApi.getServers(App.apiPrefix + "-" + preferences.getMode() + "servers").toFlowable();
        return servers.map(new UpdateServerListMapper(this)).onErrorResumeNext(new ErrorFallbackMapper(this, 1));
    }

    /**
     * Stores positions and types of the loaded servers for the current protocol
     * and returns the saved servers of that protocol.
     */
    public static List updateServerList(RepositoryImpl repository, List servers) {
        App.retried = false;
        for (Server server : (List<Server>) servers) {

            // Default mode and the other mode keep separate position columns; each position is the
            // server's index in the loaded list.
            if (repository.preferences.isDefaultMode()) {
                server.setPosition(servers.indexOf(server));
                repository.serverDao.updatePosition(server.getPosition(), server.getIp());
            } else {
                server.setPositionSS(servers.indexOf(server));
                repository.serverDao.updatePositionSs(server.getPositionSS(), server.getIp());
            }
        }
        // Rows of the current mode's type (0 for default, 1 otherwise) are removed before the new
        // list is applied.
        repository.serverDao.deleteByType(!repository.preferences.isDefaultMode() ? 1 : 0);
        // Rows still marked type 2 from an earlier run are given the other mode's type.
        List<Server> streamingServers = (List<Server>) repository.serverDao.getServersByType(2).blockingGet();
        for (Server server : streamingServers)
            repository.serverDao.updateType(repository.preferences.isDefaultMode() ? 1 : 0, server.getIp());

        // Marks every stored row whose ip is in the loaded list as type 2; ips with no row are
        // unaffected.
        for (Server server : (List<Server>) servers)
            repository.serverDao.updateType(2, server.getIp());

        // Starts from the loaded list and drops each server whose ip already has a type 2 row,
        // leaving only servers not yet stored.
        List<Server> streaming = new ArrayList<>(servers);

        for (Server server : (List<Server>) repository.serverDao.getServersByType(2).blockingGet()) {
            // Both branches remove the same elements; the iterator loop serves API levels below N,
            // which lack removeIf.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                streaming.removeIf(server1 -> server1.getIp().equals(server.getIp()));
            } else {
                for (Iterator<Server> iterator = streaming.iterator(); iterator.hasNext(); ) {
                    Server value = iterator.next();
                    if (value.getIp().equals(server.getIp())) {
                        iterator.remove();
                    }
                }
            }
        }

        // Servers not yet stored are inserted with the current mode's type.
        for (Server server : streaming) {
            server.setType(!repository.preferences.isDefaultMode() ? 1 : 0);
        }

        repository.serverDao.insertServers(streaming);
        // The update time is stored per mode, using the same boolean as the type choice above.
        repository.config.setUpdateTime(new Date().getTime(), !repository.preferences.isDefaultMode());
        // Blocks until the sorted servers of the current mode's type are read back.
        return (List) repository.serverDao.getSortedServers(!repository.preferences.isDefaultMode() ? 1 : 0).blockingGet();

    }

    @Override
    public final Single<AdSettings> getFallbackSettings() {
        Single settings = retrofitApi.getSettings(App.apiPrefix + "-settings");
        // A successful response is passed to SettingsHandler before it reaches subscribers; errors
        // go to ResultMapper.
        return settings.doOnSuccess(new SettingsHandler(this, 4)).onErrorResumeNext(new ResultMapper(this, 1));
    }

    @Override
    public final Flowable<List<Server>> observeServers() {
        // Resets the current mode's stored update time to 0 before the servers are read.
        config.setUpdateTime(0L, preferences.isDefaultMode() ? false : true);
        return Flowable.fromCallable(ServersSource.INSTANCE).flatMap(new ResultMapper(this, 2));
    }

    @Override
    public final Single fetchConfig() {
        return retrofitApi.getConfig().onErrorResumeNext(new ConfigFallbackMapper(this, 0));

    }

    /**
     * Decides for a failed request whether the given source is retried or the error is passed on.
     */
    public final <T> Single<T> handleError(Single<T> source, Throwable throwable) {
        // Returning source hands back the same request to be subscribed again; returning
        // Single.error passes the failure on.
        boolean isHttpError = throwable instanceof HttpException;
        // HTTP 403 is never retried.
        if (isHttpError && ((HttpException) throwable).code() == 403) {
            return Single.error(throwable);
        }
        if (isHttpError && ((HttpException) throwable).code() == 500) {
            ErrorResponse response = parseErrorResponse(throwable);
            // Example: a first 500 with error 1003 refreshes and resyncs, then retries. A second
            // 1003 finds retried set and ends in the error branch.
            if (!App.retried && response != null && response.getError() >= 1002 && response.getError() <= 1004) {
                boolean premium = preferences.isPremium();
                if (!App.keyChecked) {
                    // These blockingAwait calls block the thread handling the error until settings
                    // and the sync finish.
                    refreshSettings().blockingAwait();
                }
                // A second refresh runs when the premium flag changed across the check above.
                if (premium != preferences.isPremium()) {
                    refreshSettings().blockingAwait();
                }
                syncServers(true).blockingAwait();
                App.keyChecked = true;
                App.retried = true;
            } else if (response != null && response.getError() >= 1007 && response.getError() <= 1011) {
                serverDao.deleteAll();
                preferences.setAppId("");
                new Handler(Looper.getMainLooper()).post(new ResultTask(this, response, 1));
                App.keyChecked = false;
                AppLauncher.relaunch(context);
            } else if (App.retried) {
                source = Single.error(throwable);
            } else {
                App.retried = true;
            }
            return source;
        }
        // A 404 while the google setting is 1 triggers a refresh; the request is retried after a
        // relaunch only if the setting became 0.
        if (isHttpError && ((HttpException) throwable).code() == 404 && preferences.getAdSettings().getGoogle() == 1) {
            refreshSettings().blockingAwait();
            if (preferences.getAdSettings().getGoogle() == 0) {
                App.keyChecked = false;
                AppLauncher.relaunch(context);
                App.retried = true;
                return source;
            }
            return Single.error(throwable);
        }
        // Any other error gets one plain retry first; after that it switches urls while any
        // reserve remains, then gives up.
        if (!App.retried) {
            App.retried = true;
            return source;
        }
        if (hasAnyReserve()) {
            rebuildApi();
            return source;
        }
        return Single.error(throwable);
    }

    public final ErrorResponse parseErrorResponse(final Throwable throwable) {
        ErrorResponse response = null;
        try {
            // Only called for HTTP errors; returns null when the body cannot be read or parsed,
            // and callers check for null.
            response = new Gson().fromJson(((HttpException) throwable).response().errorBody().string(), ErrorResponse.class);
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * Runs a server sync if one is pending.
     */
    public final void flushPending() {
        if (App.syncPending) {
            // Blocks the calling thread until the sync finishes; syncServers(false) is the variant
            // that does not fetch first.
            syncServers(false).blockingAwait();
        }
    }


    public final Flowable<List<Server>> loadServersFresh() {
        flushPending();
        return loadServers();
    }


    public final Completable refreshSettings() {
        // Completes once the fallback settings are loaded on the io scheduler and mapped; the
        // settings value itself is discarded.
        Single settings = getFallbackSettings().subscribeOn(Schedulers.io());
        return settings.map(new ServersListMapper(this, 1)).ignoreElement();
    }



}

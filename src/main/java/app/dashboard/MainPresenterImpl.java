/*
 * Drives the dashboard's server list and connection flow as the presenter for a MainView. After
 * attach or attachView, initLoad subscribes to the RxBus reload, state and server streams, reads
 * the saved action and start-VPN flags from preferences, and requests the server list;
 * handleServerList then decides which server to show and whether to let the view connect. The
 * selection methods write both the presenter's currentServer and static flags on App, and other
 * methods read those flags later as shared state. Network calls run as RxJava Singles whose
 * observers go either into the disposables set created on attach or into the CompositeDisposable
 * kept in the holder's extra field.
 */
package app.dashboard;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;

import api.ApiService;
import app.check.ServerChecker;
import app.data.TaskHolder;
import app.di.NetworkModule;
import app.prefs.RxBus;
import app.repository.Repository;
import app.util.PingAge;
import base.BaseView;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import prefs.AppFilter;
import prefs.UrlConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

final public class MainPresenterImpl extends TaskHolder<MainView> implements MainPresenter {
    /**
     * Source of server lists, server configs, user status and purchase calls; its getStatus()
     * value 0 is read as FREE and any other value as PRO.
     */
    public final Repository api;
    /**
     * Pings lists of servers; it is used to re-check zero-ping servers and to find the fastest
     * server.
     */
    public final ServerChecker serverChecker;
    public final AppFilter preferences;
    /**
     * Read only for the stored last-load time and the mode in refreshServerListIfStale.
     */
    public final UrlConfig settings;
    /**
     * Latest list delivered to handleServerList; it starts empty, so lookups and openServerList
     * find nothing before the first load.
     */
    public List<Server> servers = new ArrayList<>();

    /**
     * restartPending, stopRequested and connectRequested step loadServers through a
     * stop-then-connect cycle after reconnect(); vpnStartPending holds the saved start-VPN flag
     * until a connect is handed to the view.
     */
    public boolean autoConnect,
            vpnStartPending,
            adRequired, useStartServer,
            restartPending, stopRequested, connectRequested;

    /**
     * currentServer is the server showConnecting fetches a config for; defaultServer is reread
     * from preferences on every applyServerChoice.
     */
    public Server currentServer, defaultServer;

    /**
     * Filled lazily from preferences; while it is null, handleServerList skips the start-server
     * path and the "fast" action reloads servers first.
     */
    public AdSettings adSettings;

    /**
     * Assigned only by updateStatus and null before that, so until then checks for FREE fail and
     * checks for not-PRO pass.
     */
    public Status userStatus;

    /**
     * action holds the saved "key_action" value: "default", "country" and "fast" steer
     * handleServerList, and a value containing "reconnect" triggers the delayed reconnect in
     * initLoad. startServerIp is the IP given to attachView.
     */
    public String action, startServerIp, language;

    /**
     * Created anew on each attach; refreshServers, loadServers and onPurchaseResult add to it, so
     * they need attach to have run first.
     */
    public CompositeDisposable disposables;

    /**
     * RxBus server-event subscription, kept so that repeated initLoad calls reuse a live one
     * instead of subscribing again.
     */
    public Disposable listObserver;

    public MainPresenterImpl(Repository api, ServerChecker serverChecker, AppFilter preferences, UrlConfig settings) {
        super(9);
        this.api = api;
        this.serverChecker = serverChecker;
        this.preferences = preferences;
        this.settings = settings;
    }

    @Override
    public void attachView(MainView view, String serverIp) {
        super.attach(view);

        disposables = new CompositeDisposable();

        startServerIp = serverIp;

        // Outside default mode the load is posted 300 ms later on a new Handler, which needs a
        // Looper on the calling thread; in default mode it runs at once.
        if (!preferences.isDefaultMode())
            new Handler().postDelayed(this::initLoad, 300);
        else
            initLoad();
    }

    @Override
    public void attach(BaseView view) {
        // The cast throws ClassCastException for any BaseView that is not a MainView. Unlike
        // attachView, this leaves startServerIp as it was.
        super.attach((MainView) view);

        disposables = new CompositeDisposable();

        if (!preferences.isDefaultMode())
            new Handler().postDelayed(this::initLoad, 300);
        else
            initLoad();
    }

    public void initLoad() {
        // Subscriptions made here go into the holder's extra container, a different field from
        // disposables.
        CompositeDisposable composite = (CompositeDisposable) extra;
        BackpressureStrategy strategy = BackpressureStrategy.LATEST;
        // LATEST keeps only the newest pending reload event when the subscriber falls behind; each
        // event reruns refreshServerListIfStale.
        Flowable<Object> reloadFlowable = RxBus.reloadEvents.toFlowable(strategy).hide();
        Disposable reloadSubscriber = reloadFlowable.subscribe(event -> refreshServerListIfStale(),
                Throwable::printStackTrace,
                Functions.EMPTY_ACTION);
        composite.add(reloadSubscriber);
        composite.add(RxBus.stateEvents.subscribe(subscribed -> {
            if (hasListener())
                target.setSubscribed(subscribed);
        }, Throwable::printStackTrace));

        if (TextUtils.isEmpty(startServerIp)) {
            action = preferences.sharedPreferences.getString("key_action", "");
            vpnStartPending = preferences.sharedPreferences.getBoolean("key_start_vpn", false);
            if (vpnStartPending && !App.skipAutoConnect) {
                // connect on start: once a process, or again once the setting is turned on
                App.connectPending = App.startPending = App.skipAutoConnect = true;
            }
            // autoConnect comes from the ping-server setting and adRequired from the min-clients
            // setting; either one stops applyServerChoice from restoring the saved default server.
            autoConnect = preferences.isPingServer();
            adRequired = preferences.isFindMinClients();
            // When adRequired is set and no VPN is connected, a fresh list is fetched without
            // auto-connect before the choice below is applied.
            if (adRequired && !App.isVpnConnected)
                refreshServers(false);
            // order=true lets applyServerChoice prefer the saved default server, but only if
            // App.useSavedServer also allows it.
            applyServerChoice(true, false);
        } else if (hasListener())
            target.showProgress(preferences.getTab());
        // The status must be set before the PRO check below, because userStatus is null until
        // updateStatus runs.
        updateStatus();

        refreshServerListIfStale();

        // For users who are not PRO, every RxBus server event re-pings the servers whose ping is
        // 0.
        if (Status.PRO != userStatus) {
            // A live listObserver is first removed from extra (delete does not dispose it) and
            // then added back below, so repeated initLoad calls keep a single entry.
            if (listObserver == null || listObserver.isDisposed()) {
                Flowable<Object> serverFlowable = RxBus.serverEvents.toFlowable(strategy).hide();
                // When the stream completes, the subscription removes itself from extra.
                Disposable serverSubscriber = serverFlowable.subscribe(event -> pingZeroServers(servers),
                        Throwable::printStackTrace,
                        () -> ((CompositeDisposable) extra).delete(listObserver));
                listObserver = serverSubscriber;
            } else {
                ((CompositeDisposable) extra).delete(listObserver);
            }
            CompositeDisposable holder = (CompositeDisposable) extra;
            holder.add(listObserver);
        }

        // The action is read again here, so a reconnect request is seen even when a start IP made
        // the first branch skip the earlier read.
        action = preferences.sharedPreferences.getString("key_action", "");
        try {
            // A "reconnect" action is consumed once: it is cleared in memory and in preferences,
            // then showConnecting runs after 1 s and showPermissionRequest after 3 s.
            if (action.contains("reconnect")) {
                action = "";
                preferences.setAction("");
                App.disconnectRequested = true;
                new Handler().postDelayed(this::showConnecting, 1000);
                new Handler().postDelayed(() -> showPermissionRequest(), 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String appid = App.appId;

        // The premium offer is posted after 500 ms only when ad settings turn it on,
        // api.getStatus() is 1 and the dialog has not been shown yet.
        if (preferences.getAdSettings().getProForPro() == 1) {

            if (api.getStatus() == 1) {
                if (!App.proDialogShown) {
                    new Handler().postDelayed(this::showPremiumOffer, 500);
                }
            }
        }
    }

    /**
     * Takes the first emission of api.loadServers; an empty source ends in handleError through
     * firstOrError. The list goes to handleServerList, and only afterwards, when autoConnect is
     * true, connectStartServer runs. The observer is added to disposables, so attach must come
     * first.
     */
    public void refreshServers(boolean autoConnect) {
        // Any exception from the view call, including one caused by a missing view, is ignored so
        // that the load still starts.
        try {
            target.showLoadingServers();
        } catch (Exception e) {
        }
        Single<List<Server>> source = api.loadServers().firstOrError();
        ConsumerSingleObserver<List<Server>> observer = new ConsumerSingleObserver<>(servers -> {
            handleServerList(this, servers);
            if (autoConnect)
                connectStartServer();
        }, this::handleError);
        source.subscribe(observer);
        disposables.add(observer);
    }

    /**
     * Outside default mode it first shows the loading state when the last load is over one day old
     * (86,400,000 ms), or, in mode 1, also when the list has not been updated on start and the ad
     * settings ask for that. The list request itself does not depend on age. It is skipped only
     * while App.serversLoading is set.
     */
    public void refreshServerListIfStale() {
        if (!preferences.isDefaultMode()) {
            // This branch runs only outside default mode, so the "_ss" timestamp is read. A
            // missing value defaults to 0, which makes elapsed exceed one day and shows loading.
            long lastLoad = settings.sharedPreferences.getLong(!preferences.isDefaultMode() ? "key_last_load_time_ss" : "key_last_load_time", 0);
            long elapsed = new Date().getTime() - lastLoad;

            if (settings.getMode() == 1) {
                if (((!App.listUpdatedOnStart && preferences.getAdSettings().getListUpWhenStart() == 1)
                        || elapsed > TimeUnit.DAYS.toMillis(1)) && hasListener()) {
                    target.showLoadingServers();
                }
            } else if (elapsed > TimeUnit.DAYS.toMillis(1)) {
                if (hasListener())
                    target.showLoadingServers();
            }
        }
        // While another load is in progress, it retries every 3555 ms instead of starting a second
        // request.
        if (App.serversLoading) {
            // the list is still being loaded, check again later
            new Handler().postDelayed(this::refreshServerListIfStale, 3555);
        } else {
            CompositeDisposable composite = (CompositeDisposable) extra;
            settings.getMode();
            Flowable<List<Server>> source = api.listServers();
            ArrayList collectTarget = new ArrayList<>();
            Function collector = Functions.justFunction(collectTarget);
            // A stream error turns into the empty collectTarget list, and first(initialList)
            // yields an empty list if the source completes without items, so failures reach
            // handleServerList's empty-list path rather than handleError.
            Flowable<List<Server>> collected = source.onErrorReturn(collector);
            ArrayList initialList = new ArrayList<>();
            Single<List<Server>> single = collected.first(initialList);
            ConsumerSingleObserver<List<Server>> observer = new ConsumerSingleObserver<>(serversList -> handleServerList(this, serversList),
                    this::handleError);
            single.subscribe(observer);
            composite.add(observer);
        }
    }

    /**
     * Static, so it works on whichever presenter is passed in. It stores the list, turns the
     * refresh indicator off after 500 ms and calls hideLoading after 3 s. Then, if a view is
     * attached and the list is non-empty, it does one of three things. With no "default",
     * "country" or "fast" action it restores or picks a server. With the VPN connected it shows
     * the reward dialog. Otherwise it runs the pending action and clears it.
     */
    public static void handleServerList(MainPresenterImpl presenter, List<Server> servers) {
        // A null or empty list is reported with a plain Throwable, so handleError shows the IP
        // view and runs showPermissionRequest.
        if (servers == null || servers.isEmpty()) presenter.handleError(new Throwable("Hey"));
        try {
            App.serversLoaded = true;
            new Handler().postDelayed(() -> {
                if (presenter.hasListener())
                    presenter.target.setRefreshing(false);
            }, 500);
            new Handler().postDelayed(presenter::hideLoading, 3000);
        } catch (Exception e) {
        }
        presenter.servers = servers;
        if (presenter.hasListener() && !presenter.servers.isEmpty()) {
            if (presenter.action == null)
                presenter.action = "";

            if (!presenter.action.equals("default") && !presenter.action.equals("country")
                    && !presenter.action.equals("fast")) {
                // no pending action: restore the previous selection or pick a server
                if (App.proServerUnlocked && App.selectedServer != null && App.selectedServerIp.equals(App.selectedServer.getIp()) &&
                        presenter.findServerByIp(App.selectedServer.getIp()) != null) {
                    // The previous pick is kept only when a pro server was unlocked, the
                    // remembered IP matches App.selectedServer and that server is still in the
                    // list; findServerByIp has already made it current and shown it.
                    // vpnStartPending is true only for the duration of the setConnectionAllowed
                    // call.
                    presenter.currentServer = App.selectedServer;
                    presenter.vpnStartPending = true;
                    presenter.target.setConnectionAllowed(true, true);
                    presenter.vpnStartPending = false;
                    App.startPending = false;
                } else {
                    // A pending reset with nothing selected picks the default server and shows the
                    // disconnected state; returning here leaves App.connectPending unchanged.
                    if (!App.serverSelected && App.resetSelection) {
                        App.resetSelection = false;
                        presenter.selectDefaultServer();
                        presenter.showPermissionRequest();
                        return;
                    }
                    // An explicit selection still in the list, or a start IP found in it, ends
                    // processing; findServerByIp has already made it current, and
                    // App.connectPending stays set for a later pass.
                    if (App.serverSelected && App.selectedServer != null) {
                        if (presenter.findServerByIp(App.selectedServer.getIp()) != null) {
                            presenter.currentServer = App.selectedServer;
                            return;
                        }
                    } else if (!TextUtils.isEmpty(presenter.startServerIp) &&
                            presenter.findServerByIp(presenter.startServerIp) != null) {
                        return;
                    }

                    // After that the order of preference is: the fastest server when auto-connect
                    // is on and a connect is pending with no VPN, then the start server from ad
                    // settings, then a default pick if no server is current.
                    if (presenter.autoConnect && !App.isVpnConnected && App.connectPending) {
                        if (!App.isVpnConnected)
                            presenter.findFastestServer(true);
                        return;
                    }
                    if ((presenter.useStartServer || presenter.adRequired) &&
                            presenter.adSettings != null && !App.isVpnConnected && App.connectPending) {
                        presenter.connectStartServer();
                        return;
                    }
                    if (presenter.currentServer == null) {
                        presenter.selectDefaultServer();
                        return;
                    }
                    // The view may connect only when all three pending flags are set; two of them
                    // are cleared so this happens once.
                    if (App.connectPending && App.startPending && presenter.vpnStartPending && presenter.hasListener()) {
                        presenter.target.setConnectionAllowed(presenter.vpnStartPending, true);
                        presenter.vpnStartPending = false;
                        App.startPending = false;
                    }
                }
                // Reached only by the restore branch and by the fall-through above; each early
                // return leaves the flag set.
                App.connectPending = false;
            } else if (App.isVpnConnected) {
                if (presenter.hasListener()) {
                    presenter.target.showRewardDialog();
                }
            } else {
                switch (presenter.action) {
                    // Reloads servers if no ad settings are cached, marks a connect as pending on
                    // all three flags, and runs findFastestServer(true) after 300 ms so recent
                    // pings can be reused.
                    case "fast":
                        if (presenter.adSettings == null) presenter.refreshServers(false);
                        App.connectPending = true;
                        App.startPending = true;
                        presenter.vpnStartPending = true;
                        new Handler().postDelayed(() -> presenter.findFastestServer(true), 300);
                        break;
                    // Only allows the connect, with false as the second argument, for whichever
                    // server is current.
                    case "country":
                        if (App.connectPending && presenter.hasListener()) {
                            presenter.target.setConnectionAllowed(true, false);
                            presenter.vpnStartPending = false;
                        }

                        App.connectPending = false;
                        break;
                    case "default":
                        // forceDefault makes the saved default server current; if none is saved,
                        // selectDefaultServer picks one.
                        presenter.applyServerChoice(true, true);
                        if (presenter.currentServer == null)
                            presenter.selectDefaultServer();

                        if (App.connectPending && presenter.hasListener()) {
                            presenter.target.setConnectionAllowed(true, true);
                            presenter.vpnStartPending = false;
                        }

                        App.connectPending = false;
                        break;
                    default:
                        return;
                }

                // Clearing the action both here and in preferences makes it run only once.
                presenter.action = "";

                presenter.preferences.setAction("");
            }
        }
    }

    /**
     * Maps the failure to a view state: HTTP 404 shows the error screen, HTTP 403 marks the view
     * premium, and anything else, including an exception from those view calls, shows the IP.
     * showPermissionRequest runs in every case, even with no view, and marks the VPN as not
     * connected.
     */
    public void handleError(Throwable throwable) {
        throwable.printStackTrace();
        if (hasListener()) {
            target.setRefreshing(false);
            try {
                if (throwable instanceof HttpException && ((HttpException) throwable).code() == 404) {
                    target.showError();
                } else if (throwable instanceof HttpException && ((HttpException) throwable).code() == 403) {
                    target.setPremium(true);
                } else {
                    target.showIp();
                }
            } catch (Exception e) {
                target.showIp();
            }
        }
        showPermissionRequest();
    }

    /**
     * Linear search by exact IP. A match also becomes currentServer and is shown, so callers rely
     * on it for that side effect as well as for its result. A null ip never matches. With no match
     * it returns null and leaves currentServer unchanged.
     */
    public Server findServerByIp(String ip) {
        for (Server server : servers) {
            if (server.getIp().equals(ip)) {
                currentServer = server;
                if (hasListener())
                    target.showSelectedServer(server);
                return server;
            }
        }
        return null;
    }

    /**
     * Only servers whose ping is 0 are checked, and nothing is subscribed when there are none. On
     * success the check only refreshes the user status; errors are printed.
     */
    public void pingZeroServers(List<Server> loadedServerList) {
        List<Server> serversWithZeroPing = new ArrayList<>();
        for (Server server : loadedServerList) {
            if (server.getPing() == 0) {
                serversWithZeroPing.add(server);
            }
        }

        if (serversWithZeroPing.size() == 0) {
            return;
        }

        CompositeDisposable composite = (CompositeDisposable) extra;
        Single<List<Server>> source = serverChecker.checkServers(serversWithZeroPing);
        ConsumerSingleObserver<List<Server>> observer = new ConsumerSingleObserver<>(pinged -> updateStatus(), Throwable::printStackTrace);
        Objects.requireNonNull(observer, "observer is null");
        // Subscription wrapper: a NullPointerException is rethrown as is, throwIfFatal rethrows
        // fatal errors, and any other Throwable thrown while subscribing becomes a
        // NullPointerException with that Throwable as its cause.
        try {
            // doFinally hides loading when the check succeeds, fails or is disposed; doOnSubscribe
            // shows it when the check starts.
            Single<List<Server>> outerObserver = source.doFinally(this::hideLoading);
            Objects.requireNonNull(outerObserver, "observer is null");
            try {
                outerObserver.doOnSubscribe(disposable -> {
                    if (hasListener())
                        target.showLoadingServers();
                }).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                NullPointerException npe = new NullPointerException("subscribeActual failed");
                npe.initCause(e);
                throw npe;
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
        composite.add(observer);
    }


    @Override
    public void loadServers() {
        if (stopRequested)
            return;

        if (restartPending) {
            stopRequested = true;

            if (hasListener())
                target.showConnectionResult(false, true, null);
            else {
                App.disconnectRequested = true;
                showPermissionRequest();
            }

            Single source = api.stopConnection();
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(it -> connectFromSettings(), error -> connectFromSettings());
            source.subscribe(observer);
            disposables.add(observer);
        }

        if (connectRequested) {
            App.disconnectRequested = true;
            showPermissionRequest();
            hideLoading();
        }
    }

    @Override
    public void reconnect() {
        // A local IP is chosen only when no server is current or the current one has getLocal()
        // equal to 0; a missing IP leaves App.selectedServer null.
        AdSettings settings = preferences.getAdSettings();

        if (settings != null &&
                (currentServer == null || currentServer.getLocal() == 0)) {
            String ip;

            // A non-FREE user gets the pro IP when one is set for the current mode, and otherwise
            // the free IP. Default mode uses the plain getters and the other mode uses the Ss
            // ones.
            if (userStatus != Status.FREE && !TextUtils.isEmpty(preferences.isDefaultMode() ?
                    settings.getLocalProIp() : settings.getSsLocalProIp()))
            {
                ip = preferences.isDefaultMode() ?
                        settings.getLocalProIp() : settings.getSsLocalProIp();
            } else {
                ip = preferences.isDefaultMode() ?
                        settings.getLocalIp() : settings.getSsLocalIp();
            }

            App.selectedServer = findServerByIp(ip);
        }

        showConnecting();

        // Set after showConnecting, which clears restartPending, so that the flag survives until
        // the next loadServers call.
        restartPending = true;
    }

    @Override
    public void selectServer(Server server) {
        currentServer = server;

        if (!hasListener())
            return;

        // updateStatus runs first so that the PRO check below uses the current status.
        updateStatus();

        if (userStatus != Status.PRO && server.getStatus() != Status.FREE && !App.isVpnConnected &&
                !App.selectedServerIp.equals(server.getIp())) {
            target.showServerDetails(server);
        } else {
            App.serverSelected = true;
            App.selectedServer = server;
            target.showSelectedServer(server);
        }
    }

    /**
     * A FREE user gets the first FREE server in list order, or null if there is none. Everyone
     * else gets the first server, so the list must not be empty. The pick is saved as the default
     * only when no default is stored yet.
     */
    public void selectDefaultServer() {
        if (userStatus == Status.FREE) {
            Server freeServer = null;
            for (Server server : servers) {
                if (server.getStatus() == Status.FREE) {
                    freeServer = server;
                    break;
                }
            }
            currentServer = freeServer;
        } else {
            currentServer = servers.get(0);
        }

        if (preferences != null && preferences.getDefaultServer() == null)
            preferences.setDefaultServer(currentServer);

        if (hasListener())
            target.showSelectedServer(currentServer);
    }

    /**
     * Chooses between the saved default server and the ad-settings start server. With the VPN
     * connected and a view attached, it only shows progress. forceDefault applies the default even
     * when it is null and calls the view directly, so it needs a view. Otherwise the default is
     * restored when order holds and neither adRequired nor autoConnect is set. useStartServer is
     * set only when order, adRequired and autoConnect are all false and the default is missing,
     * the tabs differ or no view is attached; else the default is shown as is.
     */
    public void applyServerChoice(boolean order, boolean forceDefault) {
        defaultServer = preferences.getDefaultServer();
        if (App.isVpnConnected && hasListener()) {
            target.showProgress(preferences.getTab());
            return;
        }

        // Example: initLoad passes true, but with App.useSavedServer false order becomes false.
        // The flag is consumed at the end, so the saved server is restored only once.
        order = App.useSavedServer && order;

        if (forceDefault) {
            currentServer = defaultServer;
            preferences.setTab(preferences.getDefaultServerTab());
            target.showSelectedServer(defaultServer);
            target.showProgress(preferences.getTab());
            useStartServer = false;

            return;
        }

        if (defaultServer != null && order && !adRequired && !autoConnect && hasListener()) {
            currentServer = defaultServer;
            preferences.setTab(preferences.getDefaultServerTab());
            target.showSelectedServer(defaultServer);
            useStartServer = false;
        } else if (defaultServer == null || order ||
                preferences.getDefaultServerTab() != preferences.getTab() || !hasListener()) {
            if (!order && !adRequired && !autoConnect) {
                useStartServer = true;
                if (adSettings == null) {
                    adSettings = preferences.getAdSettings();
                }
            }
        } else {
            currentServer = defaultServer;
            target.showSelectedServer(defaultServer);
            useStartServer = false;
        }

        if (hasListener())
            target.showProgress(preferences.getTab());

        if (order) App.useSavedServer = false;
    }

    /**
     * Runs after the stop in loadServers. It picks the local IP as reconnect does, but regardless
     * of the current server, then calls showConnecting. The stop flags are cleared and
     * connectRequested is set after that call, because showConnecting clears connectRequested;
     * this lets the next loadServers finish the cycle.
     */
    public void connectFromSettings() {
        AdSettings settings = preferences.getAdSettings();
        if (settings != null) {
            String ip;
            if (userStatus != Status.FREE && !TextUtils.isEmpty(preferences.isDefaultMode() ?
                    settings.getLocalProIp() : settings.getSsLocalProIp())) {
                ip = preferences.isDefaultMode() ?
                        settings.getLocalProIp() : settings.getSsLocalProIp();
            } else {
                ip = preferences.isDefaultMode() ?
                        settings.getLocalIp() : settings.getSsLocalIp();
            }

            App.selectedServer = findServerByIp(ip);
        }

        showConnecting();

        stopRequested = false;
        restartPending = false;
        connectRequested = true;
    }

    /**
     * Selects the start server named in ad settings for the user's status and the current mode,
     * marks it as selected, starts the connecting animation and runs showConnecting 300 ms later.
     * Any exception, such as one from missing ad settings, is printed and stops the remaining
     * steps.
     */
    public void connectStartServer() {
        try {
            if (adSettings == null) {
                adSettings = preferences.getAdSettings();
            }
            if (userStatus == Status.FREE) {
                App.selectedServer = findServerByIp(preferences.isDefaultMode() ?
                        adSettings.getStartFreeServer() : adSettings.getSsStartFreeServer());
            } else {
                App.selectedServer = findServerByIp(preferences.isDefaultMode() ?
                        adSettings.getStartProServer() : adSettings.getSsStartProServer());
            }
            App.serverSelected = true;
            new Handler().postDelayed(this::showConnecting, 300);
            if (hasListener())
                target.startConnectingAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showConnecting() {
        restartPending = false;
        connectRequested = false;

        if (currentServer != null &&
                !App.isVpnConnected) {

            if (Status.PRO != userStatus && Status.FREE != currentServer.getStatus() && !App.proServerUnlocked
                    && hasListener()) {
                target.showServerDetails(currentServer);
                return;
            }

            // Both flags are cleared before the fetch, so an unlock covers only this one connect.
            App.disconnectRequested = false;

            App.proServerUnlocked = false;

            CompositeDisposable composite = (CompositeDisposable) extra;
            Single<String> source = api.fetchServer(currentServer.getIp());
            ConsumerSingleObserver<String> observer = new ConsumerSingleObserver<>(config -> {
                currentServer.setConfig(config);
                updateStatus();
                if (hasListener())
                    target.setServerIp(currentServer.getIp());
            }, this::handleError);
            Objects.requireNonNull(observer, "observer is null");
            try {
                // doFinally runs after the observer's callback, so a fresh config is already
                // stored when the result goes to the view.
                Single<String> outerObserver = source.doFinally(() -> {
                    if (hasListener()) {
                        target.showConnectionResult(true, false, currentServer.getConfig());
                    }
                });
                Objects.requireNonNull(outerObserver, "observer is null");
                try {
                    outerObserver.doOnSubscribe(disposable -> {
                        if (hasListener())
                            target.startConnectingAnimation();
                    }).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    NullPointerException npe = new NullPointerException("subscribeActual failed");
                    npe.initCause(e);
                    throw npe;
                }
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                NullPointerException npe = new NullPointerException("subscribeActual failed");
                npe.initCause(e);
                throw npe;
            }
            composite.add(observer);
        }
    }

    /**
     * Ends a load or a ping: the loaders it put up close.
     */
    @Override
    public void hideLoading() {
        if (hasListener())
            target.setRefreshing(false);
    }

    @Override
    public void openServerList() {
        // Nothing is shown before the first list arrives.
        if (!servers.isEmpty() && hasListener())
            target.showServers(servers);
    }

    @Override
    public void showPermissionRequest() {
        App.isVpnConnected = false;
        if (hasListener()) {
            target.showConnectionResult(false, App.disconnectRequested, null);
            target.showDisconnected();
            target.showMessage("");
        }
    }

    @Override
    public void showSignIn() {
        try {
            if ((System.currentTimeMillis() - preferences.getSettingsTime()) > 60000L) {
                refreshServers(true);
            } else {
                adSettings = preferences.getAdSettings();
                if (adSettings != null)
                    connectStartServer();
                else
                    refreshServers(false);
            }
        } catch (Exception e) {
            refreshServers(false);
        }
    }

    @Override
    public void showRewardAd() {
        // Only records the request; showPermissionRequest passes the flag to the view later.
        App.disconnectRequested = true;
    }


    @Override
    public void setLanguage(String languageCode) {
        language = languageCode;
    }

    @Override
    public void showPremiumOffer() {
        // initLoad's state subscriber forwards this false value to the view's setSubscribed.
        RxBus.stateEvents.onNext(false);
    }


    @Override
    public void disconnect() {
        if (hasListener()) {
            target.updateConnectedUi(false);
        }
    }

    @Override
    public void release() {
        target = null;
        disposables.dispose();
    }

    @Override
    public void findFastestServer(boolean reuseRecentPing) {
        if (App.isVpnConnected && hasListener()) {
            target.showRewardDialog();
            return;
        }

        preferences.sharedPreferences.edit().putInt("key_try_count", 0).apply();
        List<Server> freeList = new ArrayList<>();
        List<Server> proList = new ArrayList<>();
        if (userStatus != Status.PRO) {
            for (Server server : servers) {
                if (server.getStatus() == Status.FREE) {
                    freeList.add(server);
                } else {
                    proList.add(server);
                }
            }
        } else {
            freeList.addAll(servers);
        }
        if (reuseRecentPing && PingAge.isRecent(preferences.getLastPingTime())) {
            selectFastestServer(freeList);
            return;
        }

        CompositeDisposable composite = (CompositeDisposable) extra;
        // Same subscription wrapper as in pingZeroServers; the loading state is shown when each
        // check starts and hidden when it ends.
        Single<List<Server>> freeSource = serverChecker.checkServers(freeList);
        ConsumerSingleObserver<List<Server>> freeObserver = new ConsumerSingleObserver<>(this::selectFastestServer, Throwable::printStackTrace);
        Objects.requireNonNull(freeObserver, "observer is null");
        try {
            Single<List<Server>> outerObserver = freeSource.doFinally(this::hideLoading);
            Objects.requireNonNull(outerObserver, "observer is null");
            try {
                outerObserver.doOnSubscribe(disposable -> {
                    if (hasListener())
                        target.showLoadingServers();
                }).subscribe(freeObserver);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                NullPointerException npe = new NullPointerException("subscribeActual failed");
                npe.initCause(e);
                throw npe;
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
        composite.add(freeObserver);

        // Pro servers are pinged in a separate check whose result only refreshes the status, so
        // they never feed selectFastestServer.
        if (!proList.isEmpty()) {
            CompositeDisposable proComposite = (CompositeDisposable) extra;
            Single<List<Server>> proSource = serverChecker.checkServers(proList);
            ConsumerSingleObserver<List<Server>> proObserver = new ConsumerSingleObserver<>(pinged -> updateStatus(), Throwable::printStackTrace);
            Objects.requireNonNull(proObserver, "observer is null");
            try {
                Single<List<Server>> outerObserver = proSource.doFinally(this::hideLoading);
                Objects.requireNonNull(outerObserver, "observer is null");
                try {
                    outerObserver.doOnSubscribe(disposable -> {
                        if (hasListener())
                            target.showLoadingServers();
                    }).subscribe(proObserver);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    NullPointerException npe = new NullPointerException("subscribeActual failed");
                    npe.initCause(e);
                    throw npe;
                }
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                NullPointerException npe = new NullPointerException("subscribeActual failed");
                npe.initCause(e);
                throw npe;
            }
            proComposite.add(proObserver);
        }
    }

    /**
     * Picks the lowest non-zero ping and keeps the first server on a tie; for pings 0, 120, 80, 80
     * it picks the first 80. With an empty list or only zero pings, currentServer and
     * App.selectedServer become null, yet App.serverSelected is still set.
     */
    public void selectFastestServer(List<Server> servers) {
        Server fastestServer = null;

        for (Server server : servers) {
            if ((fastestServer == null && server.getPing() != 0)
                    || (fastestServer != null && fastestServer.getPing() > server.getPing()
                    && server.getPing() != 0)) {
                fastestServer = server;
            }
        }

        String serverString = "";

        for (int i = 0; i < servers.size(); i++) {
            serverString += servers.get(i).getName() + "   " + servers.get(i).getPing() + "\n";
        }

        currentServer = fastestServer;
        App.serverSelected = true;

        App.selectedServer = currentServer;

        // The ad is shown together with the selection only when a server was found.
        if (hasListener() && currentServer != null) {
            target.showSelectedServer(currentServer);
            target.showAd();
        }

        // Same one-time hand-off as in handleServerList; App.connectPending is cleared in either
        // case.
        if (App.startPending && App.connectPending && vpnStartPending && hasListener()) {
            target.setConnectionAllowed(vpnStartPending, true);
            vpnStartPending = false;
            App.startPending = false;
        }

        App.connectPending = false;
    }

    public void updateStatus() {
        // 0 maps to FREE and every other value to PRO, so userStatus is never null after this
        // runs.
        userStatus = api.getStatus() == 0 ? Status.FREE : Status.PRO;
        if (hasListener()) {
            if (userStatus != null)
                target.showStatus(userStatus);
        }
    }

    @Override
    public void setTab(int id) {
        preferences.setTab(id);
        App.serverSelected = false;
        App.selectedServer = null;
        App.connectPending = true;
        currentServer = null;
        startServerIp = null;
        applyServerChoice( false, false);
        refreshServerListIfStale();
    }

    @Override
    public void setSubscribed(String type, String purchaseToken) {
        // Sends the purchase type and token; the result is ignored and errors are only printed.
        CompositeDisposable composite = (CompositeDisposable) extra;
        Single source = api.sendSubscription(type, purchaseToken);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(result -> {
        }, Throwable::printStackTrace);
        source.subscribe(observer);
        composite.add(observer);
    }

    @Override
    public void showVpnPermission(Context context) {
        // Replaces the repository's API client with a new Retrofit service built on
        // NetworkModule's HTTP client, the RxJava2 call adapter and a Gson converter; any failure
        // is printed and the old client stays.
        try {
            NetworkModule networkModule = new NetworkModule();
            OkHttpClient client = networkModule.createHttpClient();
            Gson gson = new Gson();
            api.setApi(new Retrofit.Builder()
                    .baseUrl("https://api.service.example/api/")
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(ApiService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseResult(Purchase purchase, Boolean connect) {
        // A null purchase does nothing. Otherwise the purchase is sent to the API, and success and
        // failure alike push connect on the state stream.
        if (purchase != null) {
            Single source = api.getPro(purchase);
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(it -> RxBus.stateEvents.onNext(connect),
                    it -> RxBus.stateEvents.onNext(connect));
            source.subscribe(observer);
            disposables.add(observer);
        }
    }

    @Override
    public void checkIp() {
        if (hasListener())
            target.showIp();
    }

    /**
     * Picks the server with the fewest clients, which the API reports as the strongest signal,
     * among the servers this user may connect to; the first one wins a tie.
     */
    @Override
    public void findMinimumServer() {
        // The code keeps the eligible server (any server for PRO, FREE ones otherwise) whose
        // signal has the highest ordinal. The strict greater-than test keeps the first server on a
        // tie, and with no eligible server nothing changes.
        Server minimum = null;
        for (Server server : servers) {
            if ((userStatus == Status.PRO || server.getStatus() == Status.FREE)
                    && (minimum == null || server.getSignal().ordinal() > minimum.getSignal().ordinal())) {
                minimum = server;
            }
        }
        if (minimum == null)
            return;
        currentServer = minimum;
        App.serverSelected = true;
        App.selectedServer = minimum;
        if (hasListener()) {
            target.showSelectedServer(minimum);
            target.showEmptyState();
        }
    }
}

/*
 * Wires the app's object graph by hand: AppComponentBuilder supplies default modules and requires
 * an Application, and the constructor then fills the provider fields, most of them wrapped in
 * DoubleCheck so each is built once per component. initInjectors gives App two dispatching maps,
 * one keyed by activity class and one holding OpenVPNService, whose values are the factory objects
 * created at the start of initialize. Each builder is seeded with its target, and build() returns
 * an inner injector that writes fields into it. NavigationActivityInjector also installs a
 * fragment map whose injectors share its activity context provider and the component's repository.
 * initialize must run before initialize2, because initialize2 reads contextProvider, gsonProvider
 * and serverDaoProvider.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import com.valtavo.lib.App;
import com.valtavo.lib.data.local.VpnDB;
import com.valtavo.lib.feature.banner.BannerActivity;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.splash.SplashActivity;

import de.blinkt.openvpn.core.OpenVPNService;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import api.ApiService;
import app.dashboard.DashboardFragment;
import app.dashboard.MainPresenter;
import app.server.db.ServerDao;
import dagger.android.AndroidInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import injection.DispatchingInjector;
import app.filter.FilterAppsFragment;
import app.filter.FilterPresenter;
import app.filter.ProvidesFactory;
import fragments.FragmentModule;
import javax.inject.Provider;
import com.google.gson.Gson;
import app.check.ServerChecker;
import modules.NavigationModule;
import navigation.NavigationPresenter;
import app.navigation.listeners.ViewModelFactory;
import presenters.PresenterModule;
import app.removead.RemoveAdFragment;
import app.removead.RemoveAdPresenter;
import app.removead.RemoveAdPresenterFactory;
import app.repository.Repository;
import retrofit2.Retrofit;
import app.serverlist.ServerListFragment;
import app.serverlist.ServerListPresenter;
import app.serverlist.ServerListPresenterProvider;
import settings.SettingsFragment;
import settings.SettingsPresenter;
import settings.SettingsPresenterFactory;
import prefs.AppFilter;
import prefs.UrlConfig;

/**
 * Keeps every component-wide provider in a public field, so the inner builders and injectors, the
 * static createAppFilter and the same-package provider classes can read the fields directly.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * Assigned only in initialize2, so it stays null while initialize runs; any provider built
     * there must not depend on it.
     */
    public AppFilterProvider appFilterProvider;
    public NavigationFactoryImpl navigationFactory;
    public SplashFactoryImpl splashFactory;
    public BannerFactoryImpl bannerFactory;
    public VpnFactoryImpl vpnServiceFactory;
    /**
     * Cached by DoubleCheck, so the base URL is read once per component, and later changes to the
     * stored URL are not seen by the Retrofit built from it.
     */
    public Provider<String> baseUrlProvider;
    public Provider<Gson> gsonProvider;
    public Provider<Retrofit> retrofitProvider;
    public Provider<ApiService> apiServiceProvider;
    public Provider<VpnDB> dbProvider;
    public Provider<ServerDao> serverDaoProvider;
    public Provider<Context> contextProvider;
    /**
     * Raw Provider wrapping the Application passed to the builder; the context binding is built
     * from it.
     */
    public Provider appInstance;
    /**
     * Held by its concrete type rather than as Provider<OkHttpClient>, and passed both to
     * RetrofitProvider and to RepositoryProvider.
     */
    public OkHttpClientProvider okHttpProvider;
    public Provider<UrlConfig> urlConfigProvider;
    public Provider<Repository> repositoryProvider;
    public Provider<ServerChecker> serverCheckerProvider;
    /**
     * Copied from the builder so createAppFilter can reach the module after construction.
     */
    public AppModule appModule;

    /**
     * The two initialize steps are split only by what they assign; swapping them would hand null
     * providers to AppFilterProvider and ServerCheckerProvider.
     */
    public DaggerAppComponent(AppComponentBuilder builder) {
        initialize(builder);
        initialize2(builder);
    }

    /**
     * Returns a new, empty builder; the caller must call application(...) before build(), or
     * build() throws IllegalStateException.
     */
    public static AppComponent.Builder builder() {
        return new AppComponentBuilder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppComponentBuilder builder) {
        // The four factories receive this component and are the values that initInjectors places
        // in the activity and service maps.
        this.navigationFactory = new NavigationFactoryImpl(this);
        this.splashFactory = new SplashFactoryImpl(this);
        this.bannerFactory = new BannerFactoryImpl(this);
        this.vpnServiceFactory = new VpnFactoryImpl(this);
        // build() already rejects a missing application with IllegalStateException; this check
        // also covers a builder passed straight to the constructor.
        Objects.requireNonNull(builder.application, "instance cannot be null");
        this.appInstance = InstanceFactory.create(builder.application);
        // The trailing int picks which binding the shared factory class produces: 0 wraps the
        // application here, and 1 wraps the DAO for serverDaoProvider.
        this.contextProvider = DoubleCheck.provider(new ActivityModuleFactory(builder.appModule, appInstance, 0));
        // Unlike its neighbours, this is not wrapped in DoubleCheck.provider, so every get() calls
        // createHttpClient again.
        this.okHttpProvider = new OkHttpClientProvider(builder.networkModule, contextProvider);
        // ServiceFactory fills both baseUrlProvider and gsonProvider, with a different module and
        // a different trailing int for each.
        this.baseUrlProvider = DoubleCheck.provider(new ServiceFactory(builder.networkModule, 1));
        this.gsonProvider = DoubleCheck.provider(new ServiceFactory(builder.appModule, 0));
        // Uses the three providers above, so it must come after them; because DoubleCheck caches
        // the Retrofit, RetrofitProvider.get runs once and takes one client from okHttpProvider
        // for it.
        this.retrofitProvider = DoubleCheck.provider(new RetrofitProvider(builder.networkModule, okHttpProvider, baseUrlProvider, gsonProvider));
        // The API service is built from the single cached Retrofit, so every caller shares one
        // client, base URL and Gson.
        this.apiServiceProvider = DoubleCheck.provider(new ContextFactory(builder.networkModule, retrofitProvider, 1));
        // The database is built from the application-level context, not from any activity; the DAO
        // on the next line is built from this cached database.
        this.dbProvider = DoubleCheck.provider(new ContextFactory(builder.appModule, contextProvider, 0));
        this.serverDaoProvider = DoubleCheck.provider(new ActivityModuleFactory(builder.appModule, dbProvider, 1));
        // URL settings are built from the application context and cached; the repository below
        // receives this same provider.
        this.urlConfigProvider = DoubleCheck.provider(new UrlConfigProvider(builder.appModule, contextProvider));
        // repositoryProvider depends on context, API service, DAO, settings and an HTTP client, so it is
        // assigned after all of them.
        this.repositoryProvider = DoubleCheck.provider(new RepositoryProvider(builder.appModule, contextProvider,
                apiServiceProvider, serverDaoProvider, urlConfigProvider, okHttpProvider));
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final AppComponentBuilder builder) {
        // AppFilterProvider is stored directly rather than behind a DoubleCheck, so every injector below
        // receives this same instance.
        this.appFilterProvider = new AppFilterProvider(builder.appModule, contextProvider, gsonProvider);
        // Reads the DAO, context and Gson providers assigned in initialize, which is why it lives
        // in initialize2.
        this.serverCheckerProvider = DoubleCheck.provider(new ServerCheckerProvider(builder.appModule, serverDaoProvider, contextProvider, gsonProvider));
        // Kept for createAppFilter, which null-checks it on every call.
        this.appModule = builder.appModule;
    }

    /**
     * Builds a new AppFilter on every call, using the application-level contextProvider rather than
     * any activity context. It throws NullPointerException if appModule is null; build() always
     * sets it.
     */
    public static AppFilter createAppFilter(DaggerAppComponent appComponent) {
        AppModule module = appComponent.appModule;
        // Both providers are called before the module null check, so a null module would still
        // create or fetch the context and Gson before the NullPointerException.
        Context context = appComponent.contextProvider.get();
        Gson gson = appComponent.gsonProvider.get();
        Objects.requireNonNull(module);
        return new AppFilter(context, gson);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void initInjectors(App app) {
        // The map is sized for the three activity entries added below.
        MapBuilder mapBuilder = MapBuilder.newMapBuilder(3);
        mapBuilder.put(NavigationActivity.class, navigationFactory);
        mapBuilder.put(SplashActivity.class, splashFactory);
        mapBuilder.put(BannerActivity.class, bannerFactory);
        Map activityMap = mapBuilder.build();
        // Writes the dispatchers into App's fields, so activities and the VPN service can only be
        // injected after this method has run on the App instance.
        app.activityDispatcher = new DispatchingInjector<>(activityMap);
        // OpenVPNService is the only service registered, so an immutable one-entry map is enough.
        Map serviceMap = Collections.singletonMap(OpenVPNService.class, vpnServiceFactory);
        app.serviceDispatcher = new DispatchingInjector<>(serviceMap);
    }

    /**
     * appModule and networkModule are public and may be set before build(); a field left null gets
     * a fresh default module instead.
     */
    public static final class AppComponentBuilder implements AppComponent.Builder {
        public AppModule appModule;
        public NetworkModule networkModule;
        public Application application;

        @Override
        public final AppComponent.Builder application(final Application instance) {
            // A null argument fails here with NullPointerException, while never calling this
            // method fails later in build() with IllegalStateException.
            this.application = Objects.requireNonNull(instance);
            return this;
        }

        @Override
        public final AppComponent build() {
            // Modules are defaulted before the application check, so on a missing application the
            // builder is left with default modules but no component.
            if (appModule == null) this.appModule = new AppModule();
            if (networkModule == null) this.networkModule = new NetworkModule();
            if (application == null)
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            return new DaggerAppComponent(this);
        }
    }

    /**
     * An inner class, so the injector it builds can read the component's repository and appFilter
     * providers.
     */
    public final class NavigationActivityBuilder extends AndroidInjector.Builder<Object> {
        public NavigationModule module;
        public NavigationActivity activity;

        @Override
        public final AndroidInjector build() {
            // NavigationModule is the only module this builder needs; a preset module is kept.
            if (module == null) this.module = new NavigationModule();
            if (activity == null)
                throw new IllegalStateException(NavigationActivity.class.getCanonicalName() + " must be set");
            return new NavigationActivityInjector(this);
        }

        @Override
        public final void seedInstance(Object instance) {
            // The cast throws ClassCastException for any other type, and null is rejected on the
            // next line.
            NavigationActivity navigationActivity = (NavigationActivity) instance;
            this.activity = Objects.requireNonNull(navigationActivity);
        }
    }

    /**
     * Per-activity injector: it owns the fragment builder factories, the navigation presenter
     * provider and an activity-scoped context provider.
     */
    public final class NavigationActivityInjector implements AndroidInjector {

        /**
         * One builder factory per fragment the activity hosts; each get() yields a new builder of
         * that fragment's injector.
         */
        public ServerListBuilderFactory serverListBuilderFactory;
        public RemoveAdBuilderFactory removeAdBuilderFactory;
        public SettingsBuilderFactory settingsBuilderFactory;
        public DashboardBuilderFactory dashboardBuilderFactory;
        public FilterAppsBuilderFactory filterAppsBuilderFactory;
        public Provider<NavigationPresenter> navigationListenerProvider;
        public Provider navigationActivityInstance;
        /**
         * Shares its name with the component's field, so inside this class and its fragment
         * injectors contextProvider means the activity context, not the application one.
         */
        public Provider<Context> contextProvider;

        @Override
        @SuppressWarnings("unchecked")
        public final void inject(Object instance) {
            NavigationActivity activity = (NavigationActivity) instance;
            MapBuilder mapBuilder = MapBuilder.newMapBuilder(5);
            mapBuilder.put(ServerListFragment.class, serverListBuilderFactory);
            mapBuilder.put(RemoveAdFragment.class, removeAdBuilderFactory);
            mapBuilder.put(SettingsFragment.class, settingsBuilderFactory);
            mapBuilder.put(DashboardFragment.class, dashboardBuilderFactory);
            mapBuilder.put(FilterAppsFragment.class, filterAppsBuilderFactory);
            Map fragmentMap = mapBuilder.build();
            activity.fragmentInjector = new DispatchingInjector<>(fragmentMap);
            // navigationListenerProvider belongs to this injector, while repositoryProvider below is
            // the component's shared one.
            activity.presenter = navigationListenerProvider.get();
            activity.repository = repositoryProvider.get();
        }

        /**
         * The fragment factories take this injector, so initialize must run before any fragment
         * injection.
         */
        public NavigationActivityInjector(NavigationActivityBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final NavigationActivityBuilder builder) {
            // Each factory's get() creates a fragment builder as an inner instance of this
            // injector, which is how the fragment injectors reach its contextProvider.
            this.serverListBuilderFactory = new ServerListBuilderFactory(this);
            this.removeAdBuilderFactory = new RemoveAdBuilderFactory(this);
            this.settingsBuilderFactory = new SettingsBuilderFactory(this);
            this.dashboardBuilderFactory = new DashboardBuilderFactory(this);
            this.filterAppsBuilderFactory = new FilterAppsBuilderFactory(this);
            // DoubleCheck makes the navigation presenter a single instance per activity injector,
            // built from the component's repository and appFilter providers.
            this.navigationListenerProvider = DoubleCheck.provider(new ViewModelFactory(builder.module, repositoryProvider, appFilterProvider));
            // build() already ensures the activity is set; this also covers direct construction.
            Objects.requireNonNull(builder.activity, "instance cannot be null");
            this.navigationActivityInstance = InstanceFactory.create(builder.activity);
            // The same ProvidesFactory class is used at the filter-apps presenter with index 0;
            // here index 1 and the activity instance yield the activity context.
            this.contextProvider = DoubleCheck.provider(new ProvidesFactory(builder.module, navigationActivityInstance, 1));
        }

        /**
         * Supplies the dashboard presenter, preferences, the activity context and a new AppFilter.
         */
        public final class DashboardFragmentInjector implements AndroidInjector {
            /**
             * Created per fragment injector, so a new DashboardFragmentBuilder yields a new
             * presenter.
             */
            public Provider<MainPresenter> presenterProvider;

            @Override
            public final void inject(Object instance) {
                DashboardFragment fragment = (DashboardFragment) instance;
                // The presenter is cached by DoubleCheck, so repeated injections through this
                // injector get the same one.
                fragment.presenter = presenterProvider.get();
                fragment.userSettings = repositoryProvider.get();
                // contextProvider here resolves to the enclosing activity injector's field, giving
                // the NavigationActivity's context.
                fragment.context = contextProvider.get();
                // AppFilter still uses the application context, and a new instance is made on each
                // injection.
                fragment.preferencesManager = DaggerAppComponent.createAppFilter(DaggerAppComponent.this);
            }

            /**
             * Built from a seeded builder; the fragment field itself is not passed on.
             */
            public DashboardFragmentInjector(DashboardFragmentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final DashboardFragmentBuilder builder) {
                // Only the presenter provider is scoped to this injector; repository, server
                // checker, preferences and URL config come from the component.
                this.presenterProvider = DoubleCheck.provider(new app.dashboard.MainPresenterFactory(builder.module,
                        repositoryProvider, serverCheckerProvider, appFilterProvider, urlConfigProvider));
            }
        }

        /**
         * Uses FragmentModule as the dashboard presenter's module; a preset module is kept.
         */
        public final class DashboardFragmentBuilder extends AndroidInjector.Builder<Object> {
            public FragmentModule module;
            public DashboardFragment fragment;

            @Override
            public final AndroidInjector build() {
                if (module == null) this.module = new FragmentModule();
                if (fragment == null)
                    throw new IllegalStateException(DashboardFragment.class.getCanonicalName() + " must be set");
                return new DashboardFragmentInjector(this);
            }

            @Override
            public final void seedInstance(Object instance) {
                DashboardFragment dashboardFragment = (DashboardFragment) instance;
                // A wrong type fails the cast with ClassCastException, and null fails with
                // NullPointerException.
                this.fragment = Objects.requireNonNull(dashboardFragment);
            }
        }

        /**
         * FilterAppsFragment receives its presenter, the activity context and the shared
         * repository object.
         */
        public final class FilterAppsFragmentInjector implements AndroidInjector {
            public Provider<FilterPresenter> presenterProvider;

            @Override
            public final void inject(Object instance) {
                FilterAppsFragment fragment = (FilterAppsFragment) instance;
                fragment.presenter = presenterProvider.get();
                // Resolves to the activity injector's context provider, not the application one.
                fragment.context = contextProvider.get();
                fragment.preferenceStore = repositoryProvider.get();
            }

            public FilterAppsFragmentInjector(FilterAppsFragmentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final FilterAppsFragmentBuilder builder) {
                // The filter presenter is built from this fragment builder's NavigationModule and
                // the component's repository, with index 0 on ProvidesFactory.
                this.presenterProvider = DoubleCheck.provider(new ProvidesFactory(builder.module, repositoryProvider, 0));
            }
        }

        /**
         * Unlike the dashboard builder, this one defaults to NavigationModule rather than
         * FragmentModule.
         */
        public final class FilterAppsFragmentBuilder extends AndroidInjector.Builder<Object> {
            public NavigationModule module;
            public FilterAppsFragment fragment;

            @Override
            public final AndroidInjector build() {
                if (module == null) this.module = new NavigationModule();
                if (fragment == null)
                    throw new IllegalStateException(FilterAppsFragment.class.getCanonicalName() + " must be set");
                return new FilterAppsFragmentInjector(this);
            }

            @Override
            public final void seedInstance(Object instance) {
                FilterAppsFragment filterAppsFragment = (FilterAppsFragment) instance;
                // The cast and null check make a wrong or missing fragment fail at seed time
                // rather than at build.
                this.fragment = Objects.requireNonNull(filterAppsFragment);
            }
        }

        /**
         * The settings fragment receives only a presenter and the activity context, and no repository
         * object.
         */
        public final class SettingsFragmentInjector implements AndroidInjector {
            public Provider<SettingsPresenter> presenterProvider;

            @Override
            public final void inject(Object instance) {
                SettingsFragment fragment = (SettingsFragment) instance;
                fragment.presenter = presenterProvider.get();
                // As in the other fragment injectors, this is the NavigationActivity context.
                fragment.context = contextProvider.get();
            }

            public SettingsFragmentInjector(SettingsFragmentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final SettingsFragmentBuilder builder) {
                // The settings presenter is built from the repository and appFilter providers and
                // cached per injector.
                this.presenterProvider = DoubleCheck.provider(new SettingsPresenterFactory(builder.module, repositoryProvider, appFilterProvider));
            }
        }

        /**
         * Defaults to PresenterModule, the same module type the remove-ad builder uses.
         */
        public final class SettingsFragmentBuilder extends AndroidInjector.Builder<Object> {
            public PresenterModule module;
            public SettingsFragment fragment;

            @Override
            public final AndroidInjector build() {
                if (module == null) this.module = new PresenterModule();
                if (fragment == null)
                    throw new IllegalStateException(SettingsFragment.class.getCanonicalName() + " must be set");
                return new SettingsFragmentInjector(this);
            }

            @Override
            public final void seedInstance(Object instance) {
                SettingsFragment settingsFragment = (SettingsFragment) instance;
                this.fragment = Objects.requireNonNull(settingsFragment);
            }
        }

        /**
         * RemoveAdFragment receives its presenter, the activity context and the shared repository
         * object.
         */
        public final class RemoveAdFragmentInjector implements AndroidInjector {
            public Provider<RemoveAdPresenter> presenterProvider;

            @Override
            public final void inject(Object instance) {
                RemoveAdFragment fragment = (RemoveAdFragment) instance;
                fragment.presenter = presenterProvider.get();
                fragment.context = contextProvider.get();
                fragment.userManager = repositoryProvider.get();
            }

            public RemoveAdFragmentInjector(RemoveAdFragmentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final RemoveAdFragmentBuilder builder) {
                // Only the repository feeds the remove-ad presenter; DoubleCheck keeps one per
                // injector.
                this.presenterProvider = DoubleCheck.provider(new RemoveAdPresenterFactory(builder.module, repositoryProvider));
            }
        }

        public final class RemoveAdFragmentBuilder extends AndroidInjector.Builder<Object> {
            public PresenterModule module;
            public RemoveAdFragment fragment;

            @Override
            public final AndroidInjector build() {
                if (module == null) this.module = new PresenterModule();
                if (fragment == null)
                    throw new IllegalStateException(RemoveAdFragment.class.getCanonicalName() + " must be set");
                return new RemoveAdFragmentInjector(this);
            }

            @Override
            public final void seedInstance(Object instance) {
                RemoveAdFragment removeAdFragment = (RemoveAdFragment) instance;
                this.fragment = Objects.requireNonNull(removeAdFragment);
            }
        }

        /**
         * ServerListFragment receives its presenter, the activity context and the shared repository
         * object.
         */
        public final class ServerListFragmentInjector implements AndroidInjector {
            public Provider<ServerListPresenter> presenterProvider;

            @Override
            public final void inject(Object instance) {
                ServerListFragment fragment = (ServerListFragment) instance;
                fragment.presenter = presenterProvider.get();
                fragment.context = contextProvider.get();
                fragment.settings = repositoryProvider.get();
            }

            public ServerListFragmentInjector(ServerListFragmentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final ServerListFragmentBuilder builder) {
                // Only the repository feeds the server list presenter; DoubleCheck keeps one per
                // injector.
                this.presenterProvider = DoubleCheck.provider(new ServerListPresenterProvider(builder.module, repositoryProvider));
            }
        }

        /**
         * Defaults to FragmentModule, like the dashboard builder.
         */
        public final class ServerListFragmentBuilder extends AndroidInjector.Builder<Object> {
            public FragmentModule module;
            public ServerListFragment fragment;

            @Override
            public final AndroidInjector build() {
                if (module == null) this.module = new FragmentModule();
                if (fragment == null)
                    throw new IllegalStateException(ServerListFragment.class.getCanonicalName() + " must be set");
                return new ServerListFragmentInjector(this);
            }

            @Override
            public final void seedInstance(Object instance) {
                ServerListFragment serverListFragment = (ServerListFragment) instance;
                this.fragment = Objects.requireNonNull(serverListFragment);
            }
        }
    }

    /**
     * No module is needed; the seeded activity is only checked for presence and is not passed to
     * the injector.
     */
    public final class SplashActivityBuilder extends AndroidInjector.Builder<Object> {
        public SplashActivity activity;

        @Override
        public final AndroidInjector build() {
            if (activity == null)
                throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
            // The injector has no per-instance state, so a new one is made on every build.
            return new SplashActivityInjector();
        }

        @Override
        public final void seedInstance(Object instance) {
            SplashActivity splashActivity = (SplashActivity) instance;
            // A wrong type fails the cast and null fails with NullPointerException.
            this.activity = Objects.requireNonNull(splashActivity);
        }
    }

    /**
     * Stateless: every inject reads the shared repository object and builds a new AppFilter.
     */
    public final class SplashActivityInjector implements AndroidInjector {
        @Override
        public final void inject(Object instance) {
            // The cast throws ClassCastException if the dispatcher hands this injector any other
            // type.
            SplashActivity activity = (SplashActivity) instance;
            activity.repository = repositoryProvider.get();
            activity.appFilter = DaggerAppComponent.createAppFilter(DaggerAppComponent.this);
        }
    }

    /**
     * Same shape as the splash builder: the activity is required but not handed to the injector.
     */
    public final class BannerActivityBuilder extends AndroidInjector.Builder<Object> {
        public BannerActivity activity;

        @Override
        public final AndroidInjector build() {
            if (activity == null)
                throw new IllegalStateException(BannerActivity.class.getCanonicalName() + " must be set");
            return new BannerActivityInjector();
        }

        @Override
        public final void seedInstance(Object instance) {
            BannerActivity bannerActivity = (BannerActivity) instance;
            this.activity = Objects.requireNonNull(bannerActivity);
        }
    }

    /**
     * Only the shared repository object is injected into BannerActivity.
     */
    public final class BannerActivityInjector implements AndroidInjector {
        /**
         * Reads the shared repository provider at each inject call.
         */
        @Override
        public final void inject(Object instance) {
            ((BannerActivity) instance).serverManager = repositoryProvider.get();
        }
    }

    /**
     * The seeded service is only checked for presence; the built injector does not receive it.
     */
    public final class VpnServiceBuilder extends AndroidInjector.Builder<Object> {
        public OpenVPNService service;

        @Override
        public final AndroidInjector build() {
            if (service == null)
                throw new IllegalStateException(OpenVPNService.class.getCanonicalName() + " must be set");
            return new VpnServiceInjector();
        }

        @Override
        public final void seedInstance(Object instance) {
            OpenVPNService vpnService = (OpenVPNService) instance;
            this.service = Objects.requireNonNull(vpnService);
        }
    }

    /**
     * Same shape as the splash injector: shared repository plus a new AppFilter built from the
     * application context.
     */
    public final class VpnServiceInjector implements AndroidInjector {
        @Override
        public final void inject(Object instance) {
            // The cast throws ClassCastException if any other object is passed.
            OpenVPNService service = (OpenVPNService) instance;
            service.repository = repositoryProvider.get();
            service.appFilter = createAppFilter(DaggerAppComponent.this);
        }
    }
}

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
import common.CommonModule;
import app.dashboard.DashboardFragment;
import app.dashboard.MainPresenter2;
import dashboard.MainViewModelFactory;
import app.server.db.ServerDao;
import dispatch.DispatchingInjector;
import dispatch.Injector;
import app.filter.FilterAppsFragment;
import app.filter.FilterPresenter;
import app.filter.ProvidesFactory;
import fragments.FragmentModule;
import inject.Provider;
import internal.CachingProvider;
import internal.InstanceProvider;
import json.FilterSerializer;
import manager.DataManager;
import modules.NavigationModule;
import navchild.NavigationChildFragment;
import navchild.NavigationChildPresenter;
import navchild.NavigationChildPresenterFactory;
import navigation.DashboardBuilderBase;
import navigation.FilterAppsBuilderBase;
import navigation.NavigationChildBuilderBase;
import navigation.NavigationPresenter;
import navigation.RemoveAdBuilderBase;
import navigation.ServerListBuilderBase;
import navigation.SettingsBuilderBase;
import navigation.ViewModelFactory;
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
import util.AppUtils;
import util.Utils;

/**
 * Root component. It builds the app-wide providers once, and hands out per-activity and
 * per-service injectors that read those shared fields.
 */
public final class DaggerAppComponent implements AppComponent {

    public SharedState sharedStateHolder;
    public NavigationFactoryImpl navigationFactory;
    public SplashFactoryImpl splashFactory;
    public BannerFactoryImpl bannerFactory;
    public VpnFactoryImpl vpnServiceFactory;
    public Provider<String> baseUrlProvider;
    public Provider<FilterSerializer> gsonProvider;
    public Provider<Retrofit> retrofitProvider;
    public Provider<ApiService> apiServiceProvider;
    public Provider<VpnDB> dbProvider;
    public Provider<ServerDao> repositoryProvider;
    public Provider<Context> contextProvider;
    public InstanceProvider appInstance;
    public OkHttpClientProvider okHttpProvider;
    public Provider<Utils> utilsProvider;
    public Provider<Repository> prefsProvider;
    public Provider<DataManager> dataProvider;
    public AppModule appModule;

    /**
     * initialize must run before initialize2, because initialize2 reads contextProvider and
     * gsonProvider, which are assigned in initialize.
     */
    public DaggerAppComponent(AppComponentBuilder builder) {
        initialize(builder);
        initialize2(builder);
    }

    /**
     * Call application(...) before build(), or build() throws IllegalStateException.
     */
    public static AppComponent.Builder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Order matters: each provider is built from fields assigned above it, so moving a line before
     * its dependency captures null. The four factories come first because they only keep a
     * reference to this component.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AppComponentBuilder builder) {
        this.navigationFactory = new NavigationFactoryImpl(this);
        this.splashFactory = new SplashFactoryImpl(this);
        this.bannerFactory = new BannerFactoryImpl(this);
        this.vpnServiceFactory = new VpnFactoryImpl(this);
        // build() already rejects a null application; this check only fires when the constructor
        // is given a builder that never went through build().
        Objects.requireNonNull(builder.application, "instance cannot be null");
        this.appInstance = new InstanceProvider<>(builder.application);
        // The trailing int picks which binding the shared factory class produces: 0 wraps the
        // application here, and 1 wraps the DAO for repositoryProvider.
        this.contextProvider = CachingProvider.of(new ActivityModuleFactory(builder.appModule, appInstance, 0));
        // Unlike its neighbours, this is not wrapped in CachingProvider.of, so every get() calls
        // createHttpClient again.
        this.okHttpProvider = new OkHttpClientProvider(builder.networkModule, contextProvider);
        this.baseUrlProvider = CachingProvider.of(new ServiceFactory(builder.networkModule, 1));
        this.gsonProvider = CachingProvider.of(new ServiceFactory(builder.appModule, 0));
        // Retrofit needs the client, base URL and serializer providers, so all three must already
        // be assigned.
        this.retrofitProvider = CachingProvider.of(new RetrofitProvider(builder.networkModule, okHttpProvider, baseUrlProvider, gsonProvider));
        this.apiServiceProvider = CachingProvider.of(new ContextFactory(builder.networkModule, retrofitProvider, 1));
        this.dbProvider = CachingProvider.of(new ContextFactory(builder.appModule, contextProvider, 0));
        this.repositoryProvider = CachingProvider.of(new ActivityModuleFactory(builder.appModule, dbProvider, 1));
        this.utilsProvider = CachingProvider.of(new UtilsFactory(builder.appModule, contextProvider));
        // prefsProvider depends on context, API service, DAO, utils and an HTTP client, so it is
        // assigned after all of them.
        this.prefsProvider = CachingProvider.of(new PrefsFactory(builder.appModule, contextProvider,
                apiServiceProvider, repositoryProvider, utilsProvider, okHttpProvider));
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final AppComponentBuilder builder) {
        // SharedState is stored directly rather than behind a provider, so every injector below
        // receives this same instance.
        this.sharedStateHolder = new SharedState(builder.appModule, contextProvider, gsonProvider);
        this.dataProvider = CachingProvider.of(new DataFactory(builder.appModule));
        // Kept for createAppUtils, which null-checks it on every call.
        this.appModule = builder.appModule;
    }

    /**
     * Builds a new AppUtils on every call, using the application-level contextProvider rather than
     * any activity context. It throws NullPointerException if appModule is null; build() always
     * sets it.
     */
    public static AppUtils createAppUtils(DaggerAppComponent appComponent) {
        AppModule module = appComponent.appModule;
        Context context = appComponent.contextProvider.get();
        FilterSerializer gson = appComponent.gsonProvider.get();
        Objects.requireNonNull(module);
        return new AppUtils(context, gson);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void initInjectors(App app) {
        androidx.lifecycle.q_2 mapBuilder = new androidx.lifecycle.q_2(3);
        mapBuilder.a.put(NavigationActivity.class, navigationFactory);
        mapBuilder.a.put(SplashActivity.class, splashFactory);
        mapBuilder.a.put(BannerActivity.class, bannerFactory);
        // The map is handed out read-only; the empty-map branch applies only if nothing was put.
        Map activityMap = mapBuilder.a.size() != 0 ? Collections.unmodifiableMap(mapBuilder.a) : Collections.emptyMap();
        app.activityDispatcher = new DispatchingInjector<>(activityMap);
        Map serviceMap = Collections.singletonMap(OpenVPNService.class, vpnServiceFactory);
        app.serviceDispatcher = new DispatchingInjector<>(serviceMap);
    }

    /**
     * Modules default to new instances when not supplied; only application is mandatory.
     */
    public static final class AppComponentBuilder implements AppComponent.Builder {
        public AppModule appModule;
        public NetworkModule networkModule;
        public Application application;

        @Override
        public final AppComponent.Builder application(final Application instance) {
            // Rejects null at the call instead of waiting for build().
            this.application = Objects.requireNonNull(instance);
            return this;
        }

        @Override
        public final AppComponent build() {
            // Modules must be filled in here because the component's initialize passes them
            // straight into the factories.
            if (appModule == null) this.appModule = new AppModule();
            if (networkModule == null) this.networkModule = new NetworkModule();
            if (application == null)
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            return new DaggerAppComponent(this);
        }
    }

    /**
     * Seeds the per-activity subgraph. NavigationModule defaults when absent, but the activity
     * itself must be seeded.
     */
    public final class NavigationActivityBuilder extends NavigationBuilderBase {
        public NavigationModule module;
        public NavigationActivity activity;

        @Override
        public final Injector build() {
            if (module == null) this.module = new NavigationModule();
            if (activity == null)
                throw new IllegalStateException(NavigationActivity.class.getCanonicalName() + " must be set");
            return new NavigationActivityInjector(this);
        }

        @Override
        public final void seedInstance(Object instance) {
            // Any other type fails the cast with ClassCastException; null fails requireNonNull.
            NavigationActivity navigationActivity = (NavigationActivity) instance;
            this.activity = Objects.requireNonNull(navigationActivity);
        }
    }

    /**
     * Holds bindings for one NavigationActivity. The fragment builders below are inner classes, so
     * they reach this injector's fields and the component's.
     */
    public final class NavigationActivityInjector implements Injector {

        /**
         * Despite the type names, NavigationActivityFactory yields ServerListFragmentBuilder and
         * SplashActivityFactory yields RemoveAdFragmentBuilder.
         */
        public NavigationActivityFactory serverListBuilderFactory;
        public SplashActivityFactory removeAdBuilderFactory;
        public SettingsBuilderFactory settingsBuilderFactory;
        public DashboardBuilderFactory dashboardBuilderFactory;
        public FilterAppsBuilderFactory filterAppsBuilderFactory;
        public NavigationChildBuilderFactory navigationChildBuilderFactory;
        public Provider<NavigationPresenter> navigationListenerProvider;
        public InstanceProvider navigationActivityInstance;
        public Provider<Context> contextProvider;

        @Override
        @SuppressWarnings("unchecked")
        public final void inject(Object instance) {
            NavigationActivity activity = (NavigationActivity) instance;
            androidx.lifecycle.q_2 mapBuilder = new androidx.lifecycle.q_2(6);
            mapBuilder.a.put(ServerListFragment.class, serverListBuilderFactory);
            mapBuilder.a.put(RemoveAdFragment.class, removeAdBuilderFactory);
            mapBuilder.a.put(SettingsFragment.class, settingsBuilderFactory);
            mapBuilder.a.put(DashboardFragment.class, dashboardBuilderFactory);
            mapBuilder.a.put(FilterAppsFragment.class, filterAppsBuilderFactory);
            mapBuilder.a.put(NavigationChildFragment.class, navigationChildBuilderFactory);
            Map fragmentMap = mapBuilder.a.size() != 0 ? Collections.unmodifiableMap(mapBuilder.a) : Collections.emptyMap();
            activity.fragmentHistory = new DispatchingInjector<>(fragmentMap);
            // navigationListenerProvider belongs to this injector, while prefsProvider below is
            // the component's shared one.
            activity.presenter = navigationListenerProvider.get();
            activity.subscriptionState = prefsProvider.get();
        }

        public NavigationActivityInjector(NavigationActivityBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final NavigationActivityBuilder builder) {
            this.serverListBuilderFactory = new NavigationActivityFactory(this);
            this.removeAdBuilderFactory = new SplashActivityFactory(this);
            this.settingsBuilderFactory = new SettingsBuilderFactory(this);
            this.dashboardBuilderFactory = new DashboardBuilderFactory(this);
            this.filterAppsBuilderFactory = new FilterAppsBuilderFactory(this);
            this.navigationChildBuilderFactory = new NavigationChildBuilderFactory(this);
            this.navigationListenerProvider = CachingProvider.of(new ViewModelFactory(builder.module, prefsProvider, sharedStateHolder));
            // build() already rejects a null activity; this repeats the check for direct
            // construction.
            Objects.requireNonNull(builder.activity, "instance cannot be null");
            this.navigationActivityInstance = new InstanceProvider<>(builder.activity);
            // Index 1 wraps the activity instance. This field shadows the component's application
            // contextProvider for every fragment injector nested below.
            this.contextProvider = CachingProvider.of(new ProvidesFactory(builder.module, navigationActivityInstance, 1));
        }

        /**
         * Supplies the dashboard presenter, preferences, the activity context and a new AppUtils.
         */
        public final class DashboardFragmentInjector implements Injector {
            public Provider<MainPresenter2> presenterProvider;

            @Override
            public final void inject(Object instance) {
                DashboardFragment fragment = (DashboardFragment) instance;
                fragment.presenter = presenterProvider.get();
                fragment.userSettings = prefsProvider.get();
                // Resolves to the enclosing activity injector's context, not the application
                // context.
                fragment.context = contextProvider.get();
                // AppUtils still uses the application context, and a new instance is made on each
                // injection.
                fragment.preferencesManager = DaggerAppComponent.createAppUtils(DaggerAppComponent.this);
            }

            public DashboardFragmentInjector(DashboardFragmentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final DashboardFragmentBuilder builder) {
                // Only the presenter provider is scoped to this injector; prefs, data, shared
                // state and utils come from the component.
                this.presenterProvider = CachingProvider.of(new MainViewModelFactory(builder.module,
                        prefsProvider, dataProvider, sharedStateHolder, utilsProvider));
            }
        }

        public final class DashboardFragmentBuilder extends DashboardBuilderBase {
            public FragmentModule module;
            public DashboardFragment fragment;

            @Override
            public final Injector build() {
                // FragmentModule is the default here; the filter builder below defaults to
                // NavigationModule instead.
                if (module == null) this.module = new FragmentModule();
                if (fragment == null)
                    throw new IllegalStateException(DashboardFragment.class.getCanonicalName() + " must be set");
                return new DashboardFragmentInjector(this);
            }

            @Override
            public final void seedInstance(Object instance) {
                DashboardFragment dashboardFragment = (DashboardFragment) instance;
                this.fragment = Objects.requireNonNull(dashboardFragment);
            }
        }

        public final class FilterAppsFragmentInjector implements Injector {
            public Provider<FilterPresenter> presenterProvider;

            @Override
            public final void inject(Object instance) {
                FilterAppsFragment fragment = (FilterAppsFragment) instance;
                fragment.presenter = presenterProvider.get();
                fragment.context = contextProvider.get();
                fragment.preferenceStore = prefsProvider.get();
            }

            public FilterAppsFragmentInjector(FilterAppsFragmentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final FilterAppsFragmentBuilder builder) {
                // Index 0 selects the presenter binding from ProvidesFactory; the activity
                // injector uses index 1 for the context.
                this.presenterProvider = CachingProvider.of(new ProvidesFactory(builder.module, prefsProvider, 0));
            }
        }

        public final class FilterAppsFragmentBuilder extends FilterAppsBuilderBase {
            public NavigationModule module;
            public FilterAppsFragment fragment;

            @Override
            public final Injector build() {
                if (module == null) this.module = new NavigationModule();
                if (fragment == null)
                    throw new IllegalStateException(FilterAppsFragment.class.getCanonicalName() + " must be set");
                return new FilterAppsFragmentInjector(this);
            }

            @Override
            public final void seedInstance(Object instance) {
                FilterAppsFragment filterAppsFragment = (FilterAppsFragment) instance;
                this.fragment = Objects.requireNonNull(filterAppsFragment);
            }
        }

        /**
         * The settings fragment receives only a presenter and the activity context, and no prefs
         * object.
         */
        public final class SettingsFragmentInjector implements Injector {
            public Provider<SettingsPresenter> presenterProvider;

            @Override
            public final void inject(Object instance) {
                SettingsFragment fragment = (SettingsFragment) instance;
                fragment.presenter = presenterProvider.get();
                fragment.context = contextProvider.get();
            }

            public SettingsFragmentInjector(SettingsFragmentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final SettingsFragmentBuilder builder) {
                this.presenterProvider = CachingProvider.of(new SettingsPresenterFactory(builder.module, prefsProvider, sharedStateHolder));
            }
        }

        public final class SettingsFragmentBuilder extends SettingsBuilderBase {
            public PresenterModule module;
            public SettingsFragment fragment;

            @Override
            public final Injector build() {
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
         * RemoveAdFragment receives its presenter, the activity context and the shared prefs
         * object.
         */
        public final class RemoveAdFragmentInjector implements Injector {
            public Provider<RemoveAdPresenter> presenterProvider;

            @Override
            public final void inject(Object instance) {
                RemoveAdFragment fragment = (RemoveAdFragment) instance;
                fragment.presenter = presenterProvider.get();
                fragment.context = contextProvider.get();
                fragment.userManager = prefsProvider.get();
            }

            public RemoveAdFragmentInjector(RemoveAdFragmentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final RemoveAdFragmentBuilder builder) {
                this.presenterProvider = CachingProvider.of(new RemoveAdPresenterFactory(builder.module, prefsProvider));
            }
        }

        public final class RemoveAdFragmentBuilder extends RemoveAdBuilderBase {
            public PresenterModule module;
            public RemoveAdFragment fragment;

            @Override
            public final Injector build() {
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
         * ServerListFragment receives its presenter, the activity context and the shared prefs
         * object.
         */
        public final class ServerListFragmentInjector implements Injector {
            public Provider<ServerListPresenter> presenterProvider;

            @Override
            public final void inject(Object instance) {
                ServerListFragment fragment = (ServerListFragment) instance;
                fragment.presenter = presenterProvider.get();
                fragment.context = contextProvider.get();
                fragment.settings = prefsProvider.get();
            }

            public ServerListFragmentInjector(ServerListFragmentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final ServerListFragmentBuilder builder) {
                this.presenterProvider = CachingProvider.of(new ServerListPresenterProvider(builder.module, prefsProvider));
            }
        }

        public final class ServerListFragmentBuilder extends ServerListBuilderBase {
            public FragmentModule module;
            public ServerListFragment fragment;

            @Override
            public final Injector build() {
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

        public final class NavigationChildBuilder extends NavigationChildBuilderBase {
            public CommonModule module;
            public NavigationChildFragment fragment;

            @Override
            public final Injector build() {
                // Unlike the other fragment builders, the default module here is constructed with
                // an argument.
                if (module == null) this.module = new CommonModule(8);
                if (fragment == null)
                    throw new IllegalStateException(NavigationChildFragment.class.getCanonicalName() + " must be set");
                return new NavigationChildInjector(this);
            }

            @Override
            public final void seedInstance(Object instance) {
                NavigationChildFragment childFragment = (NavigationChildFragment) instance;
                this.fragment = Objects.requireNonNull(childFragment);
            }
        }

        /**
         * The child fragment receives only a presenter and the activity context.
         */
        public final class NavigationChildInjector implements Injector {
            public Provider<NavigationChildPresenter> presenterProvider;

            @Override
            public final void inject(Object instance) {
                NavigationChildFragment fragment = (NavigationChildFragment) instance;
                fragment.presenter = presenterProvider.get();
                fragment.context = contextProvider.get();
            }

            public NavigationChildInjector(NavigationChildBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final NavigationChildBuilder builder) {
                this.presenterProvider = CachingProvider.of(new NavigationChildPresenterFactory(builder.module, prefsProvider, sharedStateHolder));
            }
        }
    }

    /**
     * No module is involved. The seeded activity is checked for null, but the injector reads only
     * component-level providers.
     */
    public final class SplashActivityBuilder extends SplashBuilderBase {
        public SplashActivity activity;

        @Override
        public final Injector build() {
            if (activity == null)
                throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
            return new SplashActivityInjector();
        }

        @Override
        public final void seedInstance(Object instance) {
            SplashActivity splashActivity = (SplashActivity) instance;
            this.activity = Objects.requireNonNull(splashActivity);
        }
    }

    /**
     * Stateless: every inject reads the shared prefs object and builds a new AppUtils.
     */
    public final class SplashActivityInjector implements Injector {
        @Override
        public final void inject(Object instance) {
            SplashActivity activity = (SplashActivity) instance;
            activity.repository = prefsProvider.get();
            activity.appFilter = DaggerAppComponent.createAppUtils(DaggerAppComponent.this);
        }
    }

    /**
     * The seeded activity is required but not passed on; the injector needs nothing
     * activity-specific.
     */
    public final class BannerActivityBuilder extends BannerBuilderBase {
        public BannerActivity activity;

        @Override
        public final Injector build() {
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
     * Only the shared prefs object is injected into BannerActivity.
     */
    public final class BannerActivityInjector implements Injector {
        @Override
        public final void inject(Object instance) {
            ((BannerActivity) instance).serverManager = prefsProvider.get();
        }
    }

    /**
     * Builder for the OpenVPNService injector. The seeded service must be non-null but is not
     * passed on.
     */
    public final class VpnServiceFactory extends VpnServiceBuilderBase {
        public OpenVPNService service;

        @Override
        public final Injector build() {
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
     * Same shape as the splash injector: shared prefs plus a new AppUtils built from the
     * application context.
     */
    public final class VpnServiceInjector implements Injector {
        @Override
        public final void inject(Object instance) {
            OpenVPNService service = (OpenVPNService) instance;
            service.repository = prefsProvider.get();
            service.appFilter = createAppUtils(DaggerAppComponent.this);
        }
    }
}

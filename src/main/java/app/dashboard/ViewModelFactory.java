package app.dashboard;

import app.check.ServerChecker;

import fragments.FragmentModule;

import prefs.AppFilter;
import prefs.UrlConfig;

import app.repository.Repository;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Builds a new MainPresenterImpl on every get(), taking each dependency from its provider.
 */
public final class ViewModelFactory implements Provider<MainPresenter> {
    public final FragmentModule module;
    public final Provider<Repository> analyticsProvider;
    public final Provider<ServerChecker> dataProvider;
    public final Provider<AppFilter> prefsProvider;
    public final Provider<UrlConfig> fileProvider;

    public ViewModelFactory(FragmentModule module, Provider<Repository> analyticsProvider, Provider<ServerChecker> dataProvider, Provider<AppFilter> prefsProvider, Provider<UrlConfig> fileProvider) {
        this.module = module;
        this.analyticsProvider = analyticsProvider;
        this.dataProvider = dataProvider;
        this.prefsProvider = prefsProvider;
        this.fileProvider = fileProvider;
    }

    @Override
    public final MainPresenter get() {
        FragmentModule module = this.module;
        Provider<Repository> analyticsProvider = this.analyticsProvider;
        Provider<ServerChecker> dataProvider = this.dataProvider;
        Provider<AppFilter> prefsProvider = this.prefsProvider;
        Provider<UrlConfig> fileProvider = this.fileProvider;
        Repository repository = analyticsProvider.get();
        ServerChecker dataSource = dataProvider.get();
        AppFilter appFilter = prefsProvider.get();
        UrlConfig appStorage = fileProvider.get();
        // All four providers are called before this check; the module is only checked for null and
        // is not used to build the presenter.
        Objects.requireNonNull(module);
        return new MainPresenterImpl(repository, dataSource, appFilter, appStorage);
    }
}

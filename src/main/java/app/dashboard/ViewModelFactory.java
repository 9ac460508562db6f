package app.dashboard;

import data.DataSource;

import di.MainModule;

import prefs.AppFilter;
import prefs.AppStorage;

import app.repository.Repository;

import java.util.Objects;

/**
 * Builds a new MainPresenter on every get(), taking each dependency from its provider.
 */
public final class ViewModelFactory implements ta.a_2 {
    public final MainModule module;
    public final ta.a_2<Repository> analyticsProvider;
    public final ta.a_2<DataSource> dataProvider;
    public final ta.a_2<AppFilter> prefsProvider;
    public final ta.a_2<AppStorage> fileProvider;

    public ViewModelFactory(MainModule module, ta.a_2<Repository> analyticsProvider, ta.a_2<DataSource> dataProvider, ta.a_2<AppFilter> prefsProvider, ta.a_2<AppStorage> fileProvider) {
        this.module = module;
        this.analyticsProvider = analyticsProvider;
        this.dataProvider = dataProvider;
        this.prefsProvider = prefsProvider;
        this.fileProvider = fileProvider;
    }

    @Override
    public final Object get() {
        MainModule module = this.module;
        ta.a_2<Repository> analyticsProvider = this.analyticsProvider;
        ta.a_2<DataSource> dataProvider = this.dataProvider;
        ta.a_2<AppFilter> prefsProvider = this.prefsProvider;
        ta.a_2<AppStorage> fileProvider = this.fileProvider;
        Repository repository = analyticsProvider.get();
        DataSource dataSource = dataProvider.get();
        AppFilter appFilter = prefsProvider.get();
        AppStorage appStorage = fileProvider.get();
        // All four providers are called before this check; the module is only checked for null and
        // is not used to build the presenter.
        Objects.requireNonNull(module);
        return new MainPresenter(repository, dataSource, appFilter, appStorage);
    }
}

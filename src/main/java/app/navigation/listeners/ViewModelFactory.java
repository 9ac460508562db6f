package app.navigation.listeners;

import modules.NavigationModule;

import java.util.Objects;

import app.repository.Repository;

import prefs.AppFilter;

import javax.inject.Provider;

import navigation.NavigationPresenter;


public final class ViewModelFactory
implements Provider {
    public final NavigationModule factoryModule;
    public final Provider<Repository> repositoryProvider;
    public final Provider<AppFilter> appFilterProvider;

    public ViewModelFactory(NavigationModule factoryModule, Provider<Repository> repositoryProvider, Provider<AppFilter> appFilterProvider) {
        this.factoryModule = factoryModule;
        this.repositoryProvider = repositoryProvider;
        this.appFilterProvider = appFilterProvider;
    }

    /**
     * Each call builds a new NavigationPresenter from fresh provider results. The module is only
     * null-checked, and that check runs after both providers have been called.
     */
    @Override
    public final Object get() {
        NavigationModule module = this.factoryModule;
        Repository repository = this.repositoryProvider.get();
        AppFilter appFilter = this.appFilterProvider.get();
        Objects.requireNonNull(module);
        return new NavigationPresenter(repository, appFilter);
    }
}

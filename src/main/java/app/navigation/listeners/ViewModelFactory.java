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
    public final Provider<Repository> analyticsProvider;
    public final Provider<AppFilter> rewardProvider;

    public ViewModelFactory(NavigationModule factoryModule, Provider<Repository> provider, Provider<AppFilter> provider2) {
        this.factoryModule = factoryModule;
        this.analyticsProvider = provider;
        this.rewardProvider = provider2;
    }

    /**
     * Each call builds a new NavigationPresenter from fresh provider results. The module is only
     * null-checked, and that check runs after both providers have been called.
     */
    @Override
    public final Object get() {
        NavigationModule module = this.factoryModule;
        Repository repository = this.analyticsProvider.get();
        AppFilter appFilter = this.rewardProvider.get();
        Objects.requireNonNull(module);
        return new NavigationPresenter(repository, appFilter);
    }
}

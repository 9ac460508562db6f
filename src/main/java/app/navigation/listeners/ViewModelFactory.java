package app.navigation.listeners;

import di.NavigationModule;

import java.util.Objects;

import app.repository.Repository;

import storage.AppFilter;

import ta.a_2;

public final class ViewModelFactory
implements a_2 {
    public final NavigationModule factoryModule;
    public final a_2<Repository> analyticsProvider;
    public final a_2<AppFilter> rewardProvider;

    public ViewModelFactory(NavigationModule factoryModule, a_2<Repository> provider, a_2<AppFilter> provider2) {
        this.factoryModule = factoryModule;
        this.analyticsProvider = provider;
        this.rewardProvider = provider2;
    }

    /**
     * Each call builds a new NavigationViewModel from fresh provider results. The module is only
     * null-checked, and that check runs after both providers have been called.
     */
    @Override
    public final Object get() {
        NavigationModule module = this.factoryModule;
        Repository repository = this.analyticsProvider.get();
        AppFilter appFilter = this.rewardProvider.get();
        Objects.requireNonNull(module);
        return new NavigationViewModel(repository, appFilter);
    }
}

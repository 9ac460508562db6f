package settings;

import java.util.Objects;

import app.repository.Repository;

import di.PresenterModule;

import storage.AppFilter;

/**
 * Builds a new presenter on every call, resolving both providers each time.
 */
public final class SettingsPresenterFactory
implements ta.a_2 {
    public final PresenterModule module;
    public final ta.a_2<Repository> serverProvider;
    public final ta.a_2<AppFilter> settingsProvider;

    public SettingsPresenterFactory(PresenterModule module, ta.a_2<Repository> serverProvider, ta.a_2<AppFilter> settingsProvider) {
        this.module = module;
        this.serverProvider = serverProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        PresenterModule module = this.module;
        Repository repository = this.serverProvider.get();
        AppFilter appFilter = this.settingsProvider.get();
        // The module is only null-checked; the presenter is built without it.
        Objects.requireNonNull(module);
        return new SettingsPresenterImpl(repository, appFilter);
    }
}

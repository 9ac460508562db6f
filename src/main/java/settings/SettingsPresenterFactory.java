/*
 * Builds a fresh SettingsPresenterImpl on every get call, from the repository and the AppFilter
 * supplied by the two providers.
 */
package settings;

import java.util.Objects;

import javax.inject.Provider;

import app.repository.Repository;

import presenters.PresenterModule;

import prefs.AppFilter;

public final class SettingsPresenterFactory
implements Provider {
    public final PresenterModule module;
    public final Provider<Repository> serverProvider;
    public final Provider<AppFilter> settingsProvider;

    public SettingsPresenterFactory(PresenterModule module, Provider<Repository> serverProvider, Provider<AppFilter> settingsProvider) {
        this.module = module;
        this.serverProvider = serverProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        PresenterModule module = this.module;
        Repository repository = this.serverProvider.get();
        AppFilter appFilter = this.settingsProvider.get();
        // The module is only checked for null, after both providers have already been called; it
        // takes no part in building the presenter.
        Objects.requireNonNull(module);
        return new SettingsPresenterImpl(repository, appFilter);
    }
}

/*
 * Supplies MainPresenter instances for dependency injection. The constructor only stores a module
 * and four providers. Each get() pulls a Repository, ServerChecker, AppFilter and UrlConfig from
 * those providers and passes the four to a new MainPresenterImpl. Nothing is cached, so whether
 * two presenters share a dependency rests entirely on what each provider returns.
 */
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
public final class MainPresenterFactory implements Provider<MainPresenter> {
    public final FragmentModule module;
    public final Provider<Repository> repositoryProvider;
    public final Provider<ServerChecker> serverCheckerProvider;
    public final Provider<AppFilter> prefsProvider;
    public final Provider<UrlConfig> urlConfigProvider;

    /**
     * Arguments are stored unchecked; a null provider fails only when get() calls it, and a null
     * module fails only at the check in get().
     */
    public MainPresenterFactory(FragmentModule module, Provider<Repository> repositoryProvider, Provider<ServerChecker> serverCheckerProvider, Provider<AppFilter> prefsProvider, Provider<UrlConfig> urlConfigProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.serverCheckerProvider = serverCheckerProvider;
        this.prefsProvider = prefsProvider;
        this.urlConfigProvider = urlConfigProvider;
    }

    @Override
    public final MainPresenter get() {
        FragmentModule module = this.module;
        Provider<Repository> repositoryProvider = this.repositoryProvider;
        Provider<ServerChecker> serverCheckerProvider = this.serverCheckerProvider;
        Provider<AppFilter> prefsProvider = this.prefsProvider;
        Provider<UrlConfig> urlConfigProvider = this.urlConfigProvider;
        Repository repository = repositoryProvider.get();
        ServerChecker serverChecker = serverCheckerProvider.get();
        AppFilter appFilter = prefsProvider.get();
        UrlConfig urlConfig = urlConfigProvider.get();
        // All four providers are called before this check; the module is only checked for null and
        // is not used to build the presenter.
        Objects.requireNonNull(module);
        return new MainPresenterImpl(repository, serverChecker, appFilter, urlConfig);
    }
}

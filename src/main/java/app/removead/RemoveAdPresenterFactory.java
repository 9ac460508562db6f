package app.removead;

import java.util.Objects;

import presenters.PresenterModule;

import javax.inject.Provider;

import app.repository.Repository;

public final class RemoveAdPresenterFactory implements Provider<RemoveAdPresenter> {

    public final PresenterModule module;
    public final Provider<Repository> userManagerProvider;

    public RemoveAdPresenterFactory(PresenterModule module, Provider<Repository> userManagerProvider) {
        this.module = module;
        this.userManagerProvider = userManagerProvider;
    }

    /**
     * Each call builds a new presenter with a repository fetched at call time. module is only
     * null-checked and never passed on.
     */
    @Override public final RemoveAdPresenter get() {
        PresenterModule module = this.module;
        Repository userManager = userManagerProvider.get();
        Objects.requireNonNull(module);
        return new RemoveAdPresenterImpl(userManager);
    }
}

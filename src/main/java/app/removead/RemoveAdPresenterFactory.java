package app.removead;

import java.util.Objects;

import checks.Checks;

import inject.InstanceProvider;

import app.repository.Repository;

public final class RemoveAdPresenterFactory implements InstanceProvider<RemoveAdPresenter> {

    public final Checks module;
    public final InstanceProvider<Repository> userManagerProvider;

    public RemoveAdPresenterFactory(Checks module, InstanceProvider<Repository> userManagerProvider) {
        this.module = module;
        this.userManagerProvider = userManagerProvider;
    }

    /**
     * Each call builds a new presenter with a repository fetched at call time. module is only
     * null-checked and never passed on.
     */
    @Override public final RemoveAdPresenter get() {
        Checks module = this.module;
        Repository userManager = userManagerProvider.get();
        Objects.requireNonNull(module);
        return new RemoveAdPresenterImpl(userManager);
    }
}

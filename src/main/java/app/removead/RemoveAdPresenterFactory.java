/*
 * Provider that builds a new RemoveAdPresenterImpl on each get call, with a repository fetched
 * from its provider. The module is only null-checked: a null module throws NullPointerException.
 */
package app.removead;

import java.util.Objects;

import presenters.PresenterModule;

import javax.inject.Provider;

import app.repository.Repository;

public final class RemoveAdPresenterFactory implements Provider<RemoveAdPresenter> {

    public final PresenterModule module;
    public final Provider<Repository> repositoryProvider;

    public RemoveAdPresenterFactory(PresenterModule module, Provider<Repository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override public final RemoveAdPresenter get() {
        PresenterModule module = this.module;
        Repository repository = repositoryProvider.get();
        Objects.requireNonNull(module);
        return new RemoveAdPresenterImpl(repository);
    }
}

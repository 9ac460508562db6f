/*
 * Injection provider that builds a new ServerListPresenterImpl on every get, with a Repository
 * taken from repositoryProvider. A null module makes get throw after the repository has been
 * fetched.
 */
package app.serverlist;

import java.util.Objects;

import javax.inject.Provider;

import fragments.FragmentModule;
import app.repository.Repository;

public final class ServerListPresenterProvider implements Provider {
    public final FragmentModule module;
    public final Provider<Repository> repositoryProvider;

    @Override
    public final Object get() {
        FragmentModule module = this.module;
        Repository repository = this.repositoryProvider.get();
        Objects.requireNonNull(module);
        return new ServerListPresenterImpl(repository);
    }

    public ServerListPresenterProvider(FragmentModule module, Provider<Repository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }
}

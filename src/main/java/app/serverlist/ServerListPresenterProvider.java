package app.serverlist;

import java.util.Objects;

import javax.inject.Provider;

import fragments.FragmentModule;
import app.repository.Repository;

public final class ServerListPresenterProvider implements Provider {
    public final FragmentModule module;
    public final Provider<Repository> settingsProvider;

    @Override
    public final Object get() {
        FragmentModule module = this.module;
        Repository settings = this.settingsProvider.get();
        Objects.requireNonNull(module);
        return new ServerListPresenterImpl(settings);
    }

    public ServerListPresenterProvider(FragmentModule module, Provider<Repository> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }
}

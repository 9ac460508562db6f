package app.serverlist;

import java.util.Objects;

import app.core.AppModule;
import app.inject.InstanceProvider;
import app.repository.Repository;

public final class ServerListPresenterProvider implements InstanceProvider {
    public final AppModule module;
    public final InstanceProvider<Repository> settingsProvider;

    @Override
    public final Object get() {
        AppModule module = this.module;
        Repository settings = this.settingsProvider.get();
        Objects.requireNonNull(module);
        return new ServerListPresenterImpl(settings);
    }

    public ServerListPresenterProvider(AppModule module, InstanceProvider<Repository> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }
}

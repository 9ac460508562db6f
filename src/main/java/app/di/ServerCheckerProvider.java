/*
 * Builds a ServerChecker from the server DAO and an AppFilter; the AppFilter is not taken from a
 * provider but built on the spot from the context and Gson providers.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;

import javax.inject.Provider;

import app.server.db.ServerDao;

/**
 * The server checker that pings servers for the connection screen.
 */
public final class ServerCheckerProvider implements Provider {
  public final AppModule module;
  public final Provider<ServerDao> daoProvider;
  public final Provider<Context> contextProvider;
  public final Provider<Gson> gsonProvider;

  public ServerCheckerProvider(AppModule module, Provider<ServerDao> daoProvider, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public final Object get() {
    // So every get() creates a fresh AppFilter as well as a fresh ServerChecker.
    return module.provideServerChecker(daoProvider.get(), module.provideAppFilter(contextProvider.get(), gsonProvider.get()));
  }
}

/*
 * Assembles a RepositoryImpl on every get() from five providers, which are pulled in this order:
 * the context, the Retrofit API service, the server DAO, the URL config and the HTTP client.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;

import api.ApiService;
import app.server.db.ServerDao;
import okhttp3.OkHttpClient;
import prefs.UrlConfig;

/**
 * The repository over the API, the server table and the stored settings.
 */
public final class RepositoryProvider implements Provider {
  public final AppModule module;
  public final Provider<Context> contextProvider;
  public final Provider<ApiService> apiProvider;
  public final Provider<ServerDao> daoProvider;
  public final Provider<UrlConfig> urlConfigProvider;
  public final Provider<OkHttpClient> clientProvider;

  public RepositoryProvider(AppModule module, Provider<Context> contextProvider, Provider<ApiService> apiProvider,
                      Provider<ServerDao> daoProvider, Provider<UrlConfig> urlConfigProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.urlConfigProvider = urlConfigProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public final Object get() {
    // Each call asks every wrapped provider again, and provideRepository always constructs a new
    // RepositoryImpl, so this provider never returns the same repository twice.
    return module.provideRepository(contextProvider.get(), apiProvider.get(), daoProvider.get(), urlConfigProvider.get(), clientProvider.get());
  }
}

package app.di;

import android.content.Context;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Mode 0: the database, from the context (AppModule); mode 1: the API service, from Retrofit
 * (NetworkModule).
 */
public final class ContextFactory implements Provider {
  public final Object module;
  public final Provider provider;
  public final int mode;

  public ContextFactory(Object module, Provider provider, int mode) {
    this.module = module;
    this.provider = provider;
    this.mode = mode;
  }

  @Override
  public final Object get() {
    if (mode == 0) {
      return ((AppModule) module).provideDatabase((Context) provider.get());
    }
    return ((NetworkModule) module).createApiService((Retrofit) provider.get());
  }
}

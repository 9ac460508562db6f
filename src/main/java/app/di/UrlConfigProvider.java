/*
 * Hands the Context from its provider to AppModule.provideUrlConfig, so each get() constructs a
 * new UrlConfig rather than reusing one.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;

/**
 * The API address and server-list settings (prefs.UrlConfig).
 */
public final class UrlConfigProvider implements Provider {
  public final AppModule module;
  public final Provider<Context> contextProvider;

  public UrlConfigProvider(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object get() {
    return module.provideUrlConfig(contextProvider.get());
  }
}

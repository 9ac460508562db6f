/*
 * Builds an AppFilter on every get() by pulling a Context and a Gson from their providers and
 * handing both to AppModule, which constructs a new AppFilter each time, so nothing is cached
 * here.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;

import javax.inject.Provider;

/**
 * The app's preferences (prefs.AppFilter), built anew for each user.
 */
public final class AppFilterProvider implements Provider {
  public final AppModule module;
  public final Provider<Context> contextProvider;
  public final Provider<Gson> gsonProvider;

  public AppFilterProvider(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public final Object get() {
    return module.provideAppFilter(contextProvider.get(), gsonProvider.get());
  }
}

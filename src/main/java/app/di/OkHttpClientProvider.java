/*
 * Provider for OkHttp clients: each get() calls NetworkModule.createHttpClient, so every call
 * builds a new client with its own connection pool. A null client is rejected with
 * NullPointerException, as the message states.
 */
package app.di;

import android.content.Context;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider implements Provider {
  public final NetworkModule module;
  public final Provider<Context> contextProvider;

  public OkHttpClientProvider(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object get() {
    // The context is fetched on every call, but createHttpClient takes no arguments.
    Context context = contextProvider.get();
    OkHttpClient client = module.createHttpClient();
    return Objects.requireNonNull(client, "Cannot return null from a non-@Nullable @Provides method");
  }
}

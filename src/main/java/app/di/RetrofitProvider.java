/*
 * Provider that builds a Retrofit on each get() from an OkHttp client, the base URL and Gson,
 * taking them from the three providers it was given. The component wraps it in DoubleCheck, so in
 * practice it runs once and its client, URL and Gson are fixed for the component's life. A null
 * Retrofit fails with NullPointerException.
 */
package app.di;

import java.util.Objects;

import javax.inject.Provider;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitProvider implements Provider {
  public final NetworkModule module;
  public final Provider<OkHttpClient> okHttpProvider;
  public final Provider<String> baseUrlProvider;
  public final Provider<Gson> gsonProvider;

  public RetrofitProvider(NetworkModule module, Provider<OkHttpClient> okHttpProvider, Provider<String> baseUrlProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpProvider = okHttpProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public final Object get() {
    // The arguments are read left to right, so the client is built before the base URL and Gson
    // are fetched.
    Retrofit retrofit = module.createRetrofit(okHttpProvider.get(), baseUrlProvider.get(), gsonProvider.get());
    return Objects.requireNonNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the networking objects the component wires together: an OkHttp client with a request
 * interceptor, a TLS 1.2 cipher list and 10-second timeouts, a Retrofit built from that client, a
 * base URL read from UrlConfig, and the ApiService that Retrofit creates. OkHttpClientProvider and
 * RetrofitProvider call these methods, and the component caches the base URL, Retrofit and API
 * service. Two static helpers take an MD5 over the first signature string returned for the app's
 * package: storeKey saves a given string, and clearCache initializes KeyStorage with the digest.
 */
package app.di;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import api.ApiService;
import com.google.gson.Gson;
import com.valtavo.lib.App;
import network.RequestInterceptor;
import security.KeyStorage;
import security.PackageSignatures;
import prefs.UrlConfig;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Dagger module for network-related dependencies
 */
public final class NetworkModule {

    /**
     * Retrofit.Builder.baseUrl throws IllegalArgumentException if the URL has a path that does not
     * end in a slash; the RxJava 2 adapter lets ApiService return RxJava types, and Gson parses
     * bodies with the component's Gson.
     */
    public final Retrofit createRetrofit(OkHttpClient client, String baseUrl, Gson gson) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public final OkHttpClient createHttpClient() {
        // The interceptor runs on every request, and only the single connection spec below is
        // allowed, so plain HTTP and other TLS settings are refused.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor())
                .connectionSpecs(Collections.singletonList(spec));
        final TimeUnit timeUnit = TimeUnit.SECONDS;
        // Each phase gets its own 10-second limit, so a server that accepts the connection but
        // never answers fails after about 10 seconds of read wait.
        builder.connectTimeout(10L, timeUnit);
        builder.readTimeout(10L, timeUnit);
        builder.writeTimeout(10L, timeUnit);
        builder.cache(null);
        return builder.build();
    }

    /**
     * The API base URL is a setting (prefs.UrlConfig); it is read when the API is first built.
     */
    public final String createBaseUrl() {
        // Reads the static App.instance, so the App must be set up before baseUrlProvider is first
        // read.
        return new UrlConfig(App.instance).getBaseUrl();
    }

    public final ApiService createApiService(Retrofit retrofit) {
        // Retrofit builds a dynamic proxy that implements the ApiService interface.
        return retrofit.create(ApiService.class);
    }

    /**
     * OkHttp enables only the suites that appear both here and in the platform's supported list;
     * if the server offers none of them or no TLS 1.2, the handshake fails.
     */
    private static final ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .supportsTlsExtensions(true)
            .tlsVersions(TlsVersion.TLS_1_2)
            .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA).build();

    @SuppressWarnings("unchecked")
    public static void storeKey(final Context context, final String str) {
        try {
            final MessageDigest instance = MessageDigest.getInstance("MD5");
            final List<String> list = new PackageSignatures(context).forPackage(context.getPackageName());
            // list.get(0) throws IndexOutOfBoundsException when no signature is returned, which
            // sends control to the catch.
            instance.update(list.get(0).getBytes());
            KeyStorage.save(context, str);
        } catch (final Exception ignored) {
            KeyStorage.save(context, str);
        }
    }

    @SuppressWarnings("unchecked")
    public static void clearCache(final Context context) {
        try {
            final MessageDigest instance = MessageDigest.getInstance("MD5");
            final List<String> list = new PackageSignatures(context).forPackage(context.getPackageName());
            instance.update(list.get(0).getBytes());
            // digest() returns the 16-byte hash and resets the MessageDigest.
            KeyStorage.init(context, instance.digest());
        } catch (final Exception ignored) {
            // Fall back to a fixed key if hashing fails
            final String key = "FALLBACK_KEY_PLACEHOLDER";
            // Any exception from the try block ends here, including a missing signature or an
            // unavailable MD5 algorithm.
            KeyStorage.init(context, key.getBytes(StandardCharsets.UTF_8));
        }
    }
}

package network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** The API client's interceptor: requests go out as Retrofit builds them. */
public final class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}

package api;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Reports a failed VPN connection to the API server. */
public interface ErrorApi {

    @FormUrlEncoded
    @POST
    Single<Response<Void>> sendConnectionError(@Url String path, @Field("url") String url, @Field("error") String error);
}

package api;

import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.CodeActivationResponse;
import com.valtavo.lib.data.pojo.FaqQuestion;
import com.valtavo.lib.data.pojo.GetProRequest;
import com.valtavo.lib.data.pojo.GetProResponse;
import com.valtavo.lib.data.pojo.ReserveUrls;
import com.valtavo.lib.data.pojo.Server;

import java.util.List;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's API server. Most paths come in as arguments (App.apiPrefix + "-settings", ...),
 * relative to the base URL.
 */
public interface ApiService {

    @POST("vpn-pro")
    Single<GetProResponse> getPro(@Body GetProRequest request);

    @FormUrlEncoded
    @POST("vpn-activate")
    Single<CodeActivationResponse> activateCode(@Field("code") String code);

    @GET
    Single<List<FaqQuestion>> getFaq(@Url String path);

    @GET
    Single<AdSettings> getSettings(@Url String path);

    /** One server with its config; the request names it by ip or country code. */
    @GET
    Single<Server> getServer(@Url String path, @Query("request") String request);

    @GET
    Single<List<Server>> getServers(@Url String path);

    @GET("vpn-config")
    Single<ReserveUrls> getConfig();
}

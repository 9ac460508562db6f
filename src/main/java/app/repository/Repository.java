/*
 * Two kinds of member: RxJava Single, Flowable and Completable results for requests and table
 * queries, and plain setters and getters for stored state such as the base URL, the reserve URLs
 * and the subscription status.
 */
package app.repository;

import com.android.billingclient.api.Purchase;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.CodeActivationResponse;
import com.valtavo.lib.data.pojo.FaqQuestion;
import com.valtavo.lib.data.pojo.GetProResponse;
import com.valtavo.lib.data.pojo.ReserveUrls;
import com.valtavo.lib.data.pojo.Server;

import java.util.List;

import api.ApiService;
import api.ErrorApi;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import retrofit2.Response;

/**
 * The app's data: the API server's settings, servers, activation and purchase check, the server
 * table and the stored subscription status.
 */
public interface Repository {

    void saveServers(List<Server> servers);

    void saveActivation(String uid, CodeActivationResponse codeActivationResponse);

    /**
     * Both purchase checks share GetProResponse as their result, one built from a Purchase object
     * and one from its subscription id and token.
     */
    Single<GetProResponse> getPro(Purchase purchase);

    Single<GetProResponse> sendSubscription(String subscriptionId, String purchaseToken);

    Single<CodeActivationResponse> activateCode(String code);

    ReserveUrls getReserveUrls();

    void saveReserveUrls(String json);

    void setApi(ApiService retrofitApi);

    void setConnectionApi(ErrorApi connectionApi);

    void setLastUrl(String lastUrl);

    void saveSettings(AdSettings adSettings);

    void saveLastUrl(String lastUrl);

    String getBaseUrl();

    /**
     * Completable: the caller learns only success or failure, with no data.
     */
    Completable syncServers(boolean shouldFetchFirst);

    void rotateUrl();

    ReserveUrls getFallbackUrls();

    int getStatus();

    Single<List<FaqQuestion>> getFaq(String lang);

    /**
     * listServers and fetchConfig return raw types, so the compiler does not check their item type
     * and callers must cast.
     */
    Flowable listServers();

    Flowable<List<Server>> loadServers();

    Single<AdSettings> getSettings();

    void onRequestError(String uid, Throwable throwable);

    Single<String> fetchServer(String countryCode);

    Single<Boolean> stopConnection();

    void saveSubscriptionStatus(int status);

    /**
     * The Response wrapper keeps the HTTP status of the error report visible to the caller even
     * though the body is Void.
     */
    Single<Response<Void>> reportConnectionError(String url, String error);

    Single<AdSettings> getFallbackSettings();

    Flowable<List<Server>> observeServers();

    Single fetchConfig();
}

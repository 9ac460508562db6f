package app.repository;

import com.valtavo.lib.data.pojo.GetProRequest;
import com.valtavo.lib.data.pojo.GetProResponse;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Error path of the purchase check: handleError decides, and a retry sends the same request again.
 */
public final class GetProMapper implements Function<Throwable, Single<GetProResponse>> {
    public final RepositoryImpl repository;
    public final GetProRequest request;

    public GetProMapper(RepositoryImpl repository, GetProRequest request) {
        this.repository = repository;
        this.request = request;
    }

    @Override
    public final Single<GetProResponse> apply(Throwable throwable) {
        return repository.handleError(Single.defer(() -> repository.retrofitApi.getPro(request).onErrorResumeNext(this)), throwable);
    }
}

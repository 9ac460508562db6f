/*
 * Turns a failed config request into whatever handleError returns, given the error and a retry
 * that can fail the same way.
 */
package app.repository;

import com.valtavo.lib.data.pojo.ReserveUrls;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Error path of the config request: handleError decides, and a retry asks again.
 */
public final class ConfigFallbackMapper implements Function<Throwable, Single<ReserveUrls>> {
    public final RepositoryImpl repository;
    public final int mode;

    public ConfigFallbackMapper(RepositoryImpl repository, int mode) {
        this.repository = repository;
        this.mode = mode;
    }

    @Override
    public final Single<ReserveUrls> apply(Throwable throwable) {
        // Defer reads retrofitApi only on subscription, so a retry uses the API current then;
        // chaining this routes the retry's own failure back here.
        return repository.handleError(Single.defer(() -> repository.retrofitApi.getConfig().onErrorResumeNext(this)), throwable);
    }
}

package app.repository;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Error path of a download: handleError decides, and a retry downloads again through the API
 * that is current then. 0: the settings, 1: the server list.
 */
public final class ErrorFallbackMapper implements Function {
    public final RepositoryImpl repository;
    public final int mode;

    public ErrorFallbackMapper(RepositoryImpl repository, int mode) {
        this.repository = repository;
        this.mode = mode;
    }

    @Override
    public final Object apply(Object throwable) {
        if (mode == 0) {
            return repository.handleError(Single.defer(repository::getSettings), (Throwable) throwable);
        }
        return repository.handleError(Single.defer(() -> repository.loadServers().firstOrError()), (Throwable) throwable).toFlowable();
    }
}

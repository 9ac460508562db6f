package app.repository;

import com.valtavo.lib.data.pojo.AdSettings;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * 0: a failed FAQ request goes through handleError (failover, error dialogs) and its error is
 * passed on. 1: a failed settings download falls back to the cached settings. 2: lists the
 * servers.
 */
public final class ResultMapper implements Function {
    public final RepositoryImpl repository;
    public final int mode;

    public ResultMapper(RepositoryImpl repository, int mode) {
        this.repository = repository;
        this.mode = mode;
    }

    @Override
    public final Object apply(Object value) {
        switch (mode) {
            case 0:
                return repository.handleError(Single.error((Throwable) value), (Throwable) value);
            case 1:
                AdSettings cached = repository.preferences.getAdSettings();
                return cached != null ? Single.just(cached) : Single.error((Throwable) value);
            default:
                return repository.listServers();
        }
    }
}

package app.repository;

import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Error path of a server config request: handleError decides, and a retry asks again with the same
 * request.
 */
public final class ServerFetchMapper implements Function<Throwable, Single<Server>> {
    public final RepositoryImpl repository;
    public final String request;

    public ServerFetchMapper(RepositoryImpl repository, String request) {
        this.repository = repository;
        this.request = request;
    }

    @Override
    public final Single<Server> apply(Throwable throwable) {
        return repository.handleError(Single.defer(() -> repository.retrofitApi
                .getServer(App.apiPrefix + "-" + repository.preferences.getMode() + "server", request)
                .onErrorResumeNext(this)), throwable);
    }
}

package app.repository;

import com.valtavo.lib.App;

import io.reactivex.functions.Action;

/**
 * Downloads the server list of the current protocol into the database, after the settings when
 * asked to fetch them first. Errors go to the caller, not through handleError.
 */
public final class SyncServersCompletable implements Action {
    public final RepositoryImpl repository;
    public final boolean shouldFetchFirst;

    public SyncServersCompletable(RepositoryImpl repository, boolean shouldFetchFirst) {
        this.repository = repository;
        this.shouldFetchFirst = shouldFetchFirst;
    }

    @Override
    public final void run() {
        App.syncPending = false;
        if (shouldFetchFirst) {
            repository.saveSettings(repository.retrofitApi.getSettings(App.apiPrefix + "-settings").blockingGet());
        }
        RepositoryImpl.updateServerList(repository, repository.retrofitApi
                .getServers(App.apiPrefix + "-" + repository.preferences.getMode() + "servers").blockingGet());
    }
}

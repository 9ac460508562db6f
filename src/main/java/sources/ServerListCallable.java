/*
 * Callable that loads the stored servers from the DAO, reading which protocol to load from the
 * preferences each time it runs.
 */
package sources;

import com.valtavo.lib.data.pojo.Server;

import java.util.List;
import java.util.concurrent.Callable;

import app.repository.RepositoryImpl;

/** 1: the stored servers of the current protocol, in their download order. */
public final class ServerListCallable implements Callable<List<Server>> {
    public final RepositoryImpl repository;
    public final int mode;

    public ServerListCallable(RepositoryImpl repository, int mode) {
        this.repository = repository;
        this.mode = mode;
    }

    @Override
    public final List<Server> call() {
        // Uses mode 0 when the preferences report the default mode, else 1; blockingGet holds the
        // calling thread until the query returns.
        return (List<Server>) repository.serverDao.getSortedServers(repository.preferences.isDefaultMode() ? 0 : 1).blockingGet();
    }
}

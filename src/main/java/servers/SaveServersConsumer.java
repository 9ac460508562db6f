/*
 * Rx consumer that hands each server list it receives to RepositoryImpl.updateServerList, which
 * stores it for the current protocol.
 */
package servers;

import com.valtavo.lib.data.pojo.Server;

import java.util.List;

import app.repository.RepositoryImpl;

import io.reactivex.functions.Consumer;

/** Stores a server list for the current protocol. */
public final class SaveServersConsumer implements Consumer<List<Server>> {
    public final RepositoryImpl repository;

    public SaveServersConsumer(RepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public final void accept(List<Server> servers) {
        RepositoryImpl.updateServerList(repository, servers);
    }
}

package app.repository;

import com.valtavo.lib.data.pojo.Server;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Stores a downloaded server list for the current protocol and passes on the stored list; a null
 * or empty download is signalled as an error.
 */
public final class UpdateServerListMapper implements Function<List<Server>, List<Server>> {
    public final RepositoryImpl repository;

    public UpdateServerListMapper(RepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public final List<Server> apply(List<Server> servers) {
        if (servers == null || servers.isEmpty()) {
            throw new NullPointerException("The server list is empty");
        }
        return RepositoryImpl.updateServerList(repository, servers);
    }
}

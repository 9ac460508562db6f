package app.repository;

import com.valtavo.lib.data.pojo.Server;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * 0: serves the stored servers, or downloads them when there are none or they are older than a
 * day. 1: after new settings, marks the stored server lists as old.
 */
public final class ServersListMapper implements Function {
    public final RepositoryImpl repository;
    public final int mode;

    public ServersListMapper(RepositoryImpl repository, int mode) {
        this.repository = repository;
        this.mode = mode;
    }

    @Override
    public final Object apply(Object value) {
        if (mode == 1) {
            repository.config.refresh();
            return value;
        }
        List<Server> servers = (List<Server>) value;
        long age = System.currentTimeMillis() - repository.config.getUpdateTime(!repository.preferences.isDefaultMode());
        if (servers.isEmpty() || age > TimeUnit.DAYS.toMillis(1)) {
            return repository.loadServersFresh();
        }
        return Flowable.just(servers);
    }
}

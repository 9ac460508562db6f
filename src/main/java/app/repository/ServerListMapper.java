/*
 * Filters the server list shown on the settings screen by the presenter's account status. Any
 * status but FREE passes the list through unchanged, while a FREE account keeps only the servers
 * whose own status is FREE, in their original order.
 */
package app.repository;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import settings.SettingsPresenterImpl;

/**
 * 1: the servers the settings screen offers as default server; a free account gets the free
 * ones only.
 */
public final class ServerListMapper implements Function<List<Server>, List<Server>> {
    public final Object target;
    public final int mode;

    public ServerListMapper(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final List<Server> apply(List<Server> servers) {
        if (((SettingsPresenterImpl) target).accountStatus != Status.FREE) {
            return servers;
        }
        // A new list is built, so the input is left untouched; if no server is free, the result is
        // empty.
        List<Server> free = new ArrayList<>();
        for (Server server : servers) {
            if (server.getStatus() == Status.FREE) {
                free.add(server);
            }
        }
        return free;
    }
}

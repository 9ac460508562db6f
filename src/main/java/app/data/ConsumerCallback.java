package app.data;

import com.valtavo.lib.data.pojo.Server;

import app.serverlist.ServerListPresenterImpl;
import app.serverlist.ServerListView;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Shared consumer: mode picks the caller, and target must be that caller's type. 11: the stored
 * servers reach the server list screen.
 */
public final class ConsumerCallback implements Consumer<List<Server>> {
    public final Object target;
    public final int mode;

    public ConsumerCallback(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void accept(List<Server> servers) {
        ServerListPresenterImpl presenter = (ServerListPresenterImpl) target;
        if (presenter.hasListener()) {
            ((ServerListView) presenter.target).showLoading(false);
            ((ServerListView) presenter.target).showServers(servers);
        }
    }
}

package app.callbacks;

import com.valtavo.lib.data.pojo.Server;

import app.serverlist.CountryServerAdapter;
import app.serverlist.ServerListFragment;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared callback of the server list screen: mode picks the role, and target must be that role's
 * type.
 */
public final class IndexedCallback implements CountryServerAdapter.CountryServerSelectionListener, Function<List<Server>, List<Server>> {
    public final Object target;
    public final int mode;

    public IndexedCallback(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    // 7: a server picked in the grouped list goes to the screen's presenter
    @Override
    public final void onServerSelected(Server server) {
        ((ServerListFragment) target).presenter.onServerSelected(server);
    }

    // 8: the loaded servers, as a list of the screen's own
    @Override
    public final List<Server> apply(List<Server> servers) {
        return new ArrayList<>(servers);
    }
}

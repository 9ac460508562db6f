package app.ui;

import com.valtavo.lib.data.pojo.Server;

import app.serverlist.ServerListAdapter;
import app.serverlist.ServerListFragment;

/**
 * Hands a server picked in the flat list to the server list screen's presenter.
 */
public final class ServerSelectionForwarder implements ServerListAdapter.ServerSelectionListener {
    public final ServerListFragment fragment;

    public ServerSelectionForwarder(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServerSelected(Server server) {
        fragment.presenter.onServerSelected(server);
    }
}

/*
 * Passes the bound server to the CountryServerAdapter's listener when a single-server country row
 * is tapped.
 */
package app.serverlist;

import android.view.View;

import com.valtavo.lib.data.pojo.Server;

public final class ServerItemClickListener implements View.OnClickListener {
    public final CountryServerAdapter adapter;
    public final Server server;

    public ServerItemClickListener(CountryServerAdapter adapter, Server server) {
        this.adapter = adapter;
        this.server = server;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onServerSelected(server);
    }
}

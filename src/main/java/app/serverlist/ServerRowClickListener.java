/*
 * Hands the tapped server to the listener of whichever adapter built the row, using type to choose
 * the cast.
 */
package app.serverlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.data.pojo.Server;

public final class ServerRowClickListener implements View.OnClickListener {
    // 0 for a ServerListAdapter row, anything else for a CountryServerAdapter row
    public final int type;
    public final RecyclerView.Adapter adapter;
    public final Server server;

    public ServerRowClickListener(RecyclerView.Adapter adapter, Server server, int type) {
        this.type = type;
        this.adapter = adapter;
        this.server = server;
    }

    @Override
    public final void onClick(View v) {
        // type must match the adapter's class; a mismatch throws ClassCastException on tap.
        switch (type) {
            case 0:
                ((ServerListAdapter) adapter).listener.onServerSelected(server);
                return;
            default:
                ((CountryServerAdapter) adapter).listener.onServerSelected(server);
                return;
        }
    }
}

/*
 * One object implements several listener interfaces. It holds its target as Object and casts it in
 * each callback: onServerSelected needs a ServerListDialog and accept needs a BannerActivity. If
 * the object was built for the wrong caller, the cast throws ClassCastException.
 */
package host;

import dialog.ErrorAppDialog;
import com.valtavo.lib.data.pojo.Server;

import com.valtavo.lib.feature.banner.BannerActivity;

import app.serverlist.CountryServerAdapter;
import app.serverlist.ServerListAdapter;
import io.reactivex.functions.Consumer;
import vpn.israel.R;
import vpn.ui.dialog.ServerListDialog;

/**
 * Passes a server picked in a server list dialog's list to the dialog, which then closes.
 */
public final class ConnectionHost implements ServerListAdapter.ServerSelectionListener, CountryServerAdapter.CountryServerSelectionListener, Consumer<Object>, ErrorAppDialog.ManualListener {
    public final Object activity;
    public final int mode;

    public ConnectionHost(Object activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onServerSelected(Server server) {
        ServerListDialog dialog = (ServerListDialog) activity;
        dialog.onServerSelected(server);
        // The dialog is dismissed only after it has taken the server, so the selection is handled
        // while the dialog is still open.
        dialog.dismiss();
    }

    /**
     * Mode 5: the paywall's count of private servers.
     */
    @Override
    public final void accept(Object count) {
        BannerActivity banner = (BannerActivity) activity;
        // String.format puts count into the placeholder of private_servers. Then the whole text,
        // including the resource's own words, is lowercased with the default locale.
        banner.addTwoServerText.setText(String.format(banner.getString(R.string.private_servers), count).toLowerCase());
    }
}

/*
 * Presenter contract for the server list, adding handlers for the pro button and for server taps.
 */
package app.serverlist;

import base.BasePresenter;

import com.valtavo.lib.data.pojo.Server;

public interface ServerListPresenter extends BasePresenter<ServerListView> {
    void onGetProClicked();
    void onServerSelected(Server server);
}

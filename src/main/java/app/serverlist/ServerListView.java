/*
 * Operations the presenter calls on the server list screen: show the list or a loading state, open
 * a connection, start a purchase, or ask for pro.
 */
package app.serverlist;

import base.BaseView;

import com.valtavo.lib.data.pojo.Server;

import java.util.List;

public interface ServerListView extends BaseView {
    void showConnection(String ip);
    void showLoading(boolean loading);
    void launchBillingFlow();
    void showServers(List<Server> servers);
    void showProRequired(Server server);
}

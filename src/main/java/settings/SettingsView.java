/*
 * Callbacks the presenter uses to drive the settings screen: the setters mirror stored option
 * states into the controls, highlightDefaultServer switches between a fixed server and the
 * automatic modes, and the show methods display the server name and list.
 */
package settings;

import base.BaseView;

import com.valtavo.lib.data.pojo.Server;

import java.util.List;

public interface SettingsView
extends BaseView {
    public void highlightDefaultServer(boolean highlighted);

    public void setConnectToStartup(boolean checked);

    public void setDisconnectNotify(boolean checked);

    public void setEngEnabled(boolean checked);

    public void setGroupByCountry(boolean checked);

    public void setMinClientsSelected(boolean checked);

    public void setOvpnSelected(boolean checked);

    public void setPingServerSelected(boolean checked);

    public void setSortByPing(boolean checked);

    public void showServerList(List<Server> servers);

    public void showServerName(Server server);
}

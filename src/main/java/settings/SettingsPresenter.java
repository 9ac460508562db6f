/*
 * Operations the settings view and its listeners call on the presenter: each setter takes the new
 * state of one option, while openServerSelector and selectServer drive the default-server dialog
 * through SettingsView.
 */
package settings;

import base.BasePresenter;

import com.valtavo.lib.data.pojo.Server;

public interface SettingsPresenter
extends BasePresenter<SettingsView> {
    public void setFindMinClients(boolean enabled);

    public void setEngLanguage(boolean enabled);

    public void setOvpnProtocol(boolean enabled);

    public void setGroupByCountry(boolean enabled);

    public void setDisconnectNotify(boolean enabled);

    public void openServerSelector();

    public void selectServer(Server server);

    public void setPingServer(boolean enabled);

    public void setSortByPing(boolean enabled);

    public void setStartVpn(boolean enabled);
}

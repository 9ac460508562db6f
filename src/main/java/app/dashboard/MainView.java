/*
 * Declares the calls a presenter makes on the dashboard screen, covering connection state, server
 * lists, ads, premium status and timers. The presenter code here checks isViewAttached before
 * casting its view to this type and calling it.
 */
package app.dashboard;

import base.BaseView;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;

import java.util.List;

public interface MainView extends BaseView {
    void onConnected();

    void onChangeStatus(String status);

    void openSettings();

    /**
     * StateRunnable calls this with both arguments true when a pending start becomes ready.
     */
    void setConnectionAllowed(boolean allowed, boolean autoStart);

    void setRefreshing(boolean refreshing);

    void showDisconnected();

    void showStatus(Status status);

    void showAd();

    void showConnectionResult(boolean connected, boolean retry, String message);

    void showError();

    void setAutoConnect(boolean autoConnect);

    void showIp();

    void showMessage(String message);

    /**
     * The parameter is boxed, so callers pass Boolean.TRUE or Boolean.FALSE; ActionRunnable passes
     * FALSE when no purchase token is stored.
     */
    void setPremium(Boolean premium);

    void showRemainingTime(long remaining);

    void showRewardDialog();

    void showServers(List<Server> servers);

    void showSelectedServer(Server server);

    void showServerDetails(Server server);

    void setSubscribed(Boolean subscribed);

    void showProgress(int position);

    void showLoadingServers();

    void startConnectingAnimation();

    void updateConnectedUi(boolean connected);

    void showEmptyState();

    void openNavigationDrawer();

    void showNetworkErrorRetry();

    void showMainAd();

    void setServerIp(String ip);

    void showRadarProgress(boolean visible);
}

/*
 * Declares the operations a dashboard presenter offers its MainView: attaching with a server IP,
 * connecting and disconnecting, loading, selecting and ranking servers, handling purchase results
 * and subscriptions, and opening screens such as sign-in, premium offer and VPN permission.
 */
package app.dashboard;

import android.content.Context;

import base.BasePresenter;

import com.android.billingclient.api.Purchase;
import com.valtavo.lib.data.pojo.Server;

/**
 * Dashboard presenter contract bound to MainView.
 */
public interface MainPresenter extends BasePresenter<MainView> {
    void attachView(MainView mainView, String serverIp);

    void disconnect();

    void loadServers();

    /**
     * success is a boxed Boolean, so a caller can pass null, and implementations must cope with
     * that case.
     */
    void onPurchaseResult(Purchase purchase, Boolean success);

    void reconnect();

    void selectServer(Server server);

    void findFastestServer(boolean reuseRecentPing);

    /**
     * RadioChangeListener sends 0 for the OpenVPN button and 1 for the ss button.
     */
    void setTab(int tab);

    void hideLoading();

    void openServerList();

    void showConnecting();

    void showPermissionRequest();

    void showPremiumOffer();

    void setLanguage(String languageCode);

    void showRewardAd();

    void showSignIn();

    void showVpnPermission(Context context);

    void release();

    void setSubscribed(String type, String purchaseToken);

    void checkIp();

    void findMinimumServer();
}

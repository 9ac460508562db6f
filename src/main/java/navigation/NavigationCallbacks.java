/*
 * NavigationPresenter keeps an implementation as its view and calls these methods to switch
 * screens, open dialogs, toggle loading, and report the outcome of code activation.
 */
package navigation;

import com.valtavo.lib.data.pojo.CodeActivationResponse;

/**
 * The main screen as NavigationPresenter drives it.
 */
public interface NavigationCallbacks {
    void showConnection();

    void showServerList();

    void showRemoveAd();

    void showSettings();

    void showFilter();

    void showFaq();

    void showActivationDialog();

    void showActivationError(Throwable error);

    void onCodeActivated(CodeActivationResponse response);

    /**
     * The number of stored servers whose status is not FREE, as counted by requestPrivateServers.
     */
    void showPrivateServersCount(int count);

    void onActivateCode();

    void showReceiveError();

    void dismissDialogs();

    /**
     * true when an activation request starts, and false once it succeeds or fails.
     */
    void showLoadingDialog(boolean show);

    void showInfoDialog();

    void shareApp();

    void rateApp();

    void onRemoveAdClicked();

    void onAdsLoaded();
}

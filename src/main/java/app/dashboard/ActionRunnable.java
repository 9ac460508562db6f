/*
 * Runs one presenter action, chosen by the type given at construction: 0 starts the initial load,
 * 1 checks the stored purchase, 2 shows the permission request, and any other value starts the
 * server connection. The purchase check either sends a verification request whose result goes to
 * the presenter's result handler or, with no token, marks the view as not premium.
 */
package app.dashboard;

import com.valtavo.lib.App;

import app.repository.Repository;

public final class ActionRunnable implements Runnable {
    public final int type;
    public final MainPresenterImpl presenter;

    public ActionRunnable(MainPresenterImpl presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.presenter.initLoad();
                return;
            case 1:
                MainPresenterImpl mainPresenter = this.presenter;
                // A null or empty token skips the network call. The null test comes first, so
                // isEmpty is never called on null.
                if (mainPresenter.preferences.getPurchaseToken() != null && !mainPresenter.preferences.getPurchaseToken().isEmpty()) {
                    w9.b_2 disposables = mainPresenter.disposables;
                    Repository api = mainPresenter.api;
                    mainPresenter.preferences.getPurchaseToken();
                    u9.w_2 request = api.verifyPurchase().e();
                    // Results go to ResultHandler with code 3; the observer is subscribed and then
                    // added to disposables.
                    ca.j_2 observer = new ca.j_2(new ResultHandler(mainPresenter, 3), t6.f.l);
                    request.b(observer);
                    disposables.b(observer);
                } else {
                    if (mainPresenter.isViewAttached()) {
                        ((MainView) mainPresenter.view).setPremium(Boolean.FALSE);
                    }
                    // The flag is set here only on the no-token path.
                    App.purchaseChecked = true;
                }
                return;
            case 2:
                this.presenter.showPermissionRequest();
                return;
            default:
                this.presenter.connectStartServer();
                return;
        }
    }
}

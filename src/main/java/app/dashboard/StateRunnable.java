/*
 * Runs one of two presenter steps, picked by the type given at construction. Type 0 completes a
 * VPN start that was both requested and made ready; any other type refreshes settings and reloads
 * the server list. The start handshake relies on flags shared through App plus the presenter's
 * pending flag. The server reload builds a request whose results and errors go to the presenter's
 * handlers.
 */
package app.dashboard;

import com.valtavo.lib.App;

import app.repository.Repository;

import java.util.ArrayList;
import java.util.Objects;

public final class StateRunnable implements Runnable {
    public final int type;
    public final MainPresenterImpl presenter;

    public StateRunnable(MainPresenterImpl presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        int type = this.type;
        MainPresenterImpl mainPresenter = this.presenter;
        switch (type) {
            case 0:
                Objects.requireNonNull(mainPresenter);
                // All four conditions must hold. vpnStartPending is true when it is passed below,
                // so the view receives true for both arguments.
                if (App.startRequested && App.startReady && mainPresenter.vpnStartPending && mainPresenter.isViewAttached()) {
                    ((MainView) mainPresenter.view).setConnectionAllowed(mainPresenter.vpnStartPending, true);
                    // Clearing both flags after use keeps one request from starting the connection
                    // twice.
                    mainPresenter.vpnStartPending = false;
                    App.startRequested = false;
                }
                // startReady is cleared whether or not the start went ahead, so another attempt
                // needs it set again.
                App.startReady = false;
                return;
            default:
                w9.b_2 subscriptions = (w9.b_2) mainPresenter.compositeDisposable;
                Repository repository = mainPresenter.api;
                // Settings are refreshed before the server request is built.
                mainPresenter.settings.refresh();
                u9.g_2 servers = repository.getServers();
                ArrayList emptyList = new ArrayList<>();
                Objects.requireNonNull(servers);
                aa.a_2.v_2 valueSupplier = new aa.a_2.v_2<>(emptyList);
                ea.v_2 source = new ea.v_2<>(servers, valueSupplier);
                ArrayList buffer = new ArrayList<>();
                u9.w_2 request = new ea.e_2<>(source, buffer).e();
                // Success goes to ResultHandler with code 4 and failure to ErrorHandler with code
                // 1; the observer is subscribed and then handed to compositeDisposable.
                ca.j_2 observer = new ca.j_2(new ResultHandler(mainPresenter, 4), new ErrorHandler(mainPresenter, 1));
                request.b(observer);
                subscriptions.b(observer);
                return;
        }
    }
}

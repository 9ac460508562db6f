package navigation;

import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;

import java.util.List;

import android.content.Context;

import app.repository.Repository;
import io.reactivex.disposables.CompositeDisposable;
import prefs.AppFilter;
import rating.AppRater;

/**
 * Drives the main screen: which screen the drawer opens, the actions handed in by notifications,
 * and the code activation.
 */
public final class NavigationPresenter {
    public final Repository repository;
    public final AppFilter appFilter;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public NavigationCallbacks view;

    public NavigationPresenter(Repository repository, AppFilter appFilter) {
        this.repository = repository;
        this.appFilter = appFilter;
    }

    /**
     * The settings are there once the start screen has loaded them.
     */
    public final void attachView(NavigationCallbacks view) {
        this.view = view;
        if (appFilter.getAdSettings() != null) {
            view.onAdsLoaded();
        }
    }

    public final void resume(NavigationCallbacks view) {
        this.view = view;
    }

    public final void detachView() {
        disposables.clear();
        this.view = null;
    }

    /**
     * A connect action ("country", "default") is kept for the connection screen, which runs it
     * when it starts, and asks it to connect.
     */
    public final void handleAction(String action) {
        appFilter.setAction(action);
        if (action.equals("country") || action.equals("default")) {
            App.connectPending = true;
        }
        if (view != null) {
            view.showConnection();
        }
    }

    /**
     * The share buttons.
     */
    public final void shareApp() {
        view.shareApp();
    }

    public final void openConnection() {
        view.showConnection();
    }

    public final void openServerList() {
        view.showServerList();
    }

    public final void openRemoveAd() {
        view.showRemoveAd();
    }

    public final void openSettings() {
        view.showSettings();
    }

    public final void openFilter() {
        view.showFilter();
    }

    public final void openFaq() {
        view.showFaq();
    }

    public final void openActivateCode() {
        view.showActivationDialog();
    }

    public final void openSupportUs() {
        view.rateApp();
    }

    public final void openFeedback() {
        AppRater.showFeedback((Context) view);
    }

    /**
     * Counts the PRO servers that an activated code opens, from the stored server list.
     */
    public final void requestPrivateServers() {
        disposables.add(repository.listServers().firstOrError().subscribe(servers -> {
            int count = 0;
            for (Server server : (List<Server>) servers) {
                if (server.getStatus() != Status.FREE) {
                    count++;
                }
            }
            appFilter.sharedPreferences.edit().putInt("key_servers_count", count).apply();
            if (view != null) {
                view.showPrivateServersCount(count);
            }
        }, error -> ((Throwable) error).printStackTrace()));
    }

    /**
     * Sends the code to the server; a refusal comes back as the server's error.
     */
    public final void activateCode(String code) {
        view.showLoadingDialog(true);
        disposables.add(repository.activateCode(code).subscribe(response -> {
            repository.saveActivation(code, response);
            if (view != null) {
                view.showLoadingDialog(false);
                view.onCodeActivated(response);
            }
        }, error -> {
            if (view != null) {
                view.showLoadingDialog(false);
                view.showActivationError(error);
            }
        }));
    }
}

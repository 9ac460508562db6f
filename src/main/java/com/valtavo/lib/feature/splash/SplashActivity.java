package com.valtavo.lib.feature.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import app.data.AdLoadTask;
import app.data.DeferredAction;
import app.data.ServerEntryAdapter;
import app.repository.Repository;
import app.repository.RepositoryImpl;
import appcompat.BaseActivity;
import dialog.ErrorAppDialog;
import host.ConnectionHost;
import io.reactivex.disposables.CompositeDisposable;
import prefs.AppFilter;
import ui.DialogRestartListener;
import vpn.israel.R;

/**
 * Launcher: loads the app's settings and reserve urls from its server, keeps them, waits the app's
 * start delay and opens the main screen. Without settings the screens cannot work, so a failed load ends here.
 */
public class SplashActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public static final int SPLASH_FLAG = 0;
    public static final int NO_ARG = 0;

    public Repository repository;
    public AppFilter appFilter;
    public int attemptCount;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables.add(repository.getSettings().subscribe(this::onSettingsLoaded, this::onSettingsError));
    }

    public final void onSettingsLoaded(AdSettings settings) {
        repository.saveSettings(settings);
        // The API's reserve urls are kept for the failover.
        disposables.add(repository.fetchConfig().subscribe(urls -> repository.saveReserveUrls(new Gson().toJson(urls)),
                error -> ((Throwable) error).printStackTrace()));
        long delay = ((App) getApplication()).delayMillis;
        new Handler(Looper.getMainLooper()).postDelayed(new AdLoadTask(new StartCallback(this), 4), delay);
    }

    /**
     * The app's error dialog: report it, start again, or enter the server's address by hand.
     */
    public final void onSettingsError(Throwable error) {
        attemptCount++;
        ErrorAppDialog dialog = new ErrorAppDialog(this, appFilter);
        dialog.title = getString(R.string.error_receive_data_from_server);
        dialog.details = String.valueOf(error.getMessage());
        dialog.restartListener = new DialogRestartListener((RepositoryImpl) repository, this);
        dialog.reportListener = ServerEntryAdapter.MODE_1;
        dialog.manualListener = new ConnectionHost(this, 0);
        dialog.show();
    }

    /**
     * The start delay is over (AdLoadTask mode 4).
     */
    public final void onDelayFinished() {
        runOnUiThread(new DeferredAction(this, 3));
    }

    public final void openNextScreen() {
        if (!isFinishing()) {
            startActivity(new Intent(this, NavigationActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * What the start delay hands back to this activity.
     */
    public static final class StartCallback {
        public final SplashActivity activity;

        public StartCallback(SplashActivity activity) {
            this.activity = activity;
        }
    }
}

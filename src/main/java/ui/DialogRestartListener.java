package ui;

import android.app.Activity;

import app.repository.RepositoryImpl;
import dialog.ErrorAppDialog;
import launcher.AppLauncher;

/** The app error dialog's restart: the app starts again from its launcher activity. */
public final class DialogRestartListener implements ErrorAppDialog.RestartListener {
    public final RepositoryImpl repository;
    public final Activity activity;

    public DialogRestartListener(RepositoryImpl repository, Activity activity) {
        this.repository = repository;
        this.activity = activity;
    }

    @Override
    public final void restart() {
        AppLauncher.relaunch(activity);
    }
}

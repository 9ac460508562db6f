package common;

import com.valtavo.lib.data.pojo.CodeActivationResponse;

import dialog.CodeActivationDialog;
import launcher.AppLauncher;

/**
 * After a code was activated: closes the activation dialog and starts the app again, so every
 * screen reads the new subscription status.
 */
public final class ActivationResultTask implements Runnable {
    public final CodeActivationDialog dialog;
    public final CodeActivationResponse response;
    public final int mode;

    public ActivationResultTask(CodeActivationDialog dialog, CodeActivationResponse response, int mode) {
        this.dialog = dialog;
        this.response = response;
        this.mode = mode;
    }

    @Override
    public final void run() {
        dialog.dismiss();
        AppLauncher.relaunch(dialog.getContext());
    }
}

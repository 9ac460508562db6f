package navigation;

import android.content.DialogInterface;
import android.view.WindowManager;

import dialog.CodeActivationDialog;

/**
 * Opens the keyboard for the code input when the activation dialog shows.
 */
public final class ShowListener implements DialogInterface.OnShowListener {
    public static final ShowListener INSTANCE = new ShowListener();

    @Override
    public final void onShow(DialogInterface dialog) {
        ((CodeActivationDialog) dialog).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}

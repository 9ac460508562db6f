/*
 * Clears the activity's reference to the activation dialog when the dialog is dismissed, so the
 * activity does not keep a closed dialog.
 */
package navigation;

import android.content.DialogInterface;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

/**
 * Forgets the activation dialog once it is dismissed.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final NavigationActivity activity;

    public DismissListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // This runs for every way of closing the dialog, because cancel also ends in dismiss.
        activity.codeActivationDialog = null;
    }
}

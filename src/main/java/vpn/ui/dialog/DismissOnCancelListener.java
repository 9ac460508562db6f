/*
 * Passes a cancel event on to ProSelectedDialog.onCancelled, so each subclass decides what
 * cancelling means; ProSelectedDialog registers it in its onCreate.
 */
package vpn.ui.dialog;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {

    public final ProSelectedDialog dialog;

    public DismissOnCancelListener(ProSelectedDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface)
    {
        this.dialog.onCancelled();
    }
}

/*
 * Stateless shared dialog button handler: whichever button is pressed, it dismisses the dialog
 * that delivered the click.
 */
package app.navigation.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int n) {
        dialog.dismiss();
    }
}

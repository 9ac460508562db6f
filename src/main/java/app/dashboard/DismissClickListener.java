/*
 * A dialog button listener whose only effect is to close the dialog.
 */
package app.dashboard;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * It holds no state, so one shared instance serves every dialog.
     */
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

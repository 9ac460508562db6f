package callbacks;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

import dialog.CodeActivationDialog;

/**
 * The activation dialog's way back to the main screen for buying a code.
 */
public final class BuyCodeCallback implements CodeActivationDialog.ActivationRouter {
    public final NavigationActivity activity;

    public BuyCodeCallback(NavigationActivity activity) {
        this.activity = activity;
    }
}

/*
 * Links the buy-code dialog to the navigation activity: pressing activate there calls
 * showActivationDialog on the activity held here.
 */
package purchase;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

import dialog.BuyCodeDialog;

/**
 * The buy-code dialog's "activate": opens the code activation dialog.
 */
public final class PurchaseCallback implements BuyCodeDialog.OnActivateListener {
    public final NavigationActivity activity;

    public PurchaseCallback(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivate() {
        activity.showActivationDialog();
    }
}

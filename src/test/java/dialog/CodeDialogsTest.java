/*
 * Drives the code purchase and activation dialogs from the started main screen. One test follows
 * the PRO button to the buy-code dialog and on to the activation dialog. The other opens
 * activation directly, checks which code lengths enable the button and submits a code to the local
 * API server. Each test starts the app afresh with AppHost.start() and calls AppHost.settle()
 * after every click, so posted work and dialog changes have run before the asserts.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vpn.israel.AppHost;
import vpn.israel.R;

/** Buying and activating a code, from where the main screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class CodeDialogsTest {

    @Test
    public void withoutBillingGetProOffersACodeWhoseActivateOpensTheActivation() throws Exception {
        NavigationActivity activity = AppHost.start();
        activity.getProButton.performClick();
        AppHost.settle();
        Dialog buyCode = ShadowDialog.getLatestDialog();
        // With no billing, the PRO button shows BuyCodeDialog, and the latest shown dialog is the
        // one checked.
        assertTrue(buyCode instanceof BuyCodeDialog && buyCode.isShowing());

        buyCode.findViewById(R.id.fragment_remove_activate_key_button).performClick();
        AppHost.settle();
        assertFalse(buyCode.isShowing());
        assertTrue(activity.codeActivationDialog.isShowing());
    }

    @Test
    public void activationTakesSixCharactersAndShowsTheServersRefusal() throws Exception {
        NavigationActivity activity = AppHost.start();
        // Calling onActivateCode directly opens the same activation dialog without the buy-code
        // dialog in between.
        activity.onActivateCode();
        AppHost.settle();
        CodeActivationDialog dialog = activity.codeActivationDialog;
        assertTrue(dialog.isShowing());
        assertEquals("1 private servers", dialog.privateServersView.getText().toString());

        // The last entry repeats a six-character code, so the button is enabled again before the
        // click below; the five-character and empty inputs disable it.
        String[] codes = {"AB12CD", "AB12C", "", "AB12CD"};
        boolean[] enabled = {true, false, false, true};
        for (int i = 0; i < codes.length; i++) {
            dialog.codeInput.setText(codes[i]);
            assertEquals(codes[i], enabled[i], dialog.activateButton.isEnabled());
        }

        dialog.activateButton.performClick();
        AppHost.settle();
        // The local API server answers every activation path with 403 and error 1005, and the
        // dialog shows that as its not-valid message.
        assertEquals(View.VISIBLE, dialog.errorView.getVisibility());
        assertEquals("This activation code is not valid.", dialog.errorView.getText().toString());
        assertEquals(0, activity.repository.getStatus());
        // The loading dialog covered the request and is gone with its answer.
        Dialog loading = activity.loadingDialog;
        assertTrue(ShadowDialog.getShownDialogs().contains(loading) && !loading.isShowing());
    }
}

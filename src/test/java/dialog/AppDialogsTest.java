/*
 * Opens each of the app's dialogs along the path the app itself takes to it: an error code from
 * the repository, back on the connection screen, a pro user's start, and the toolbar menu. It then
 * checks each dialog's text, buttons and what they start. @Before and @After clear App's native ad
 * and last purchase and BillingClient.payNextFlow, which are static. settingOn saves the settings
 * from the JSON file under stubs with one key set to 1, before the activity starts and reads them.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;

import app.repository.RepositoryImpl;
import navigation.InfoDialog;
import prefs.AppFilter;
import vpn.israel.AppHost;
import vpn.israel.R;

/** The app's dialogs, each opened the way the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class AppDialogsTest {

    @Before
    @After
    public void reset() {
        App.nativeAd = null;
        App.lastPurchase = null;
        BillingClient.payNextFlow = false;
    }

    @Test
    public void appErrorReportsByMailAndRestarts() throws Exception {
        NavigationActivity activity = AppHost.start();
        ((RepositoryImpl) activity.repository).showDialog(1007, activity.appFilter);
        ErrorAppDialog dialog = (ErrorAppDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_2) + " #1007", dialog.titleView.getText().toString());

        dialog.reportButton.performClick();
        // The report button starts a chooser that wraps the mail intent; the first recipient is
        // the error_email_address string.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.error_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Error #1007"));
        // After one report, the report button is disabled.
        assertFalse(dialog.reportButton.isEnabled());

        dialog.restartButton.performClick();
        assertFalse(dialog.isShowing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Restart starts SplashActivity with FLAG_ACTIVITY_CLEAR_TASK, so the old task's
        // activities are dropped.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** The stand-in's settings with one setting on, as if just downloaded. */
    private static void settingOn(String key) throws Exception {
        // The path is relative to the working directory the tests run in.
        JsonObject json = new Gson().fromJson(new FileReader("stubs/apiserver/data/settings.json"), JsonObject.class);
        json.addProperty(key, 1);
        // A fresh AppFilter on the app writes the settings, so the activity started afterwards
        // reads them.
        new AppFilter(AppHost.app(), new Gson()).saveSettings(new Gson().fromJson(json, AdSettings.class));
    }

    @Test
    public void backOnTheConnectionScreenAsksBeforeExitWithTheNativeAd() throws Exception {
        settingOn("exit-ad");
        NavigationActivity activity = AppHost.start();

        activity.onBackPressed();
        ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.nativeAd));
        // Checking the box and confirming stores key_exit_dialog as true, then finishes the
        // activity.
        dialog.neverShowBox.setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        SharedPreferences preferences = activity.appFilter.sharedPreferences;
        assertTrue(preferences.getBoolean("key_exit_dialog", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dontShowAgainSkipsTheExitDialogForAProUserOnly() throws Exception {
        settingOn("exit-ad");
        NavigationActivity activity = AppHost.start();
        // The flag is set directly, to show that on its own it does not skip the dialog for a free
        // user.
        activity.appFilter.sharedPreferences.edit().putBoolean("key_exit_dialog", true).commit();

        activity.onBackPressed();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof ExitDialog && asked.isShowing());
        asked.dismiss();
        assertFalse(activity.isFinishing());

        activity.getSharedPreferences("servers_preference", 0).edit().putInt("key_subscription_status_new", 1).commit();
        activity.onBackPressed();
        // The latest dialog is still the dismissed one, which proves the pro user's back press
        // opened no new dialog before finishing.
        assertTrue(ShadowDialog.getLatestDialog() == asked && activity.isFinishing());
    }

    @Test
    public void aProUsersStartShowsTheProCheckDialogWhileProForProIsOn() throws Exception {
        settingOn("pro_for_pro");
        NavigationActivity activity = AppHost.start();
        // Before buying, the start shows no ErrorProDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ErrorProDialog);
        activity.findViewById(R.id.activity_navigation_server_list_item).performClick();
        AppHost.settle();
        BillingClient.payNextFlow = true;
        activity.findViewById(R.id.fragment_server_list_get_pro_account_button).performClick();
        AppHost.settle();
        // Paying through the server list's get-pro button sets the status to 1 and restarts the
        // app through SplashActivity.
        assertEquals(1, activity.repository.getStatus());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second start, now as a pro user with pro_for_pro on, shows the ErrorProDialog.
        AppHost.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ErrorProDialog && dialog.isShowing());
    }

    @Test
    public void toolbarInfoShowsTheAppAndVersion() throws Exception {
        NavigationActivity activity = AppHost.start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar menu's first item opens the InfoDialog.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InfoDialog && dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The message is the package name, a space, then App.appVersion.
        assertEquals(activity.getPackageName() + " " + App.appVersion, message.getText().toString());

        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertFalse(dialog.isShowing());
    }
}

package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.Purchase;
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
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.List;

import app.dashboard.DashboardFragment;
import app.prefs.RxBus;
import app.repository.RepositoryImpl;
import io.reactivex.observers.TestObserver;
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
    }

    @Test
    public void appErrorReportsByMailAndRestarts() throws Exception {
        NavigationActivity activity = AppHost.start();
        ((RepositoryImpl) activity.repository).showDialog(1007, activity.appFilter);
        ErrorAppDialog dialog = (ErrorAppDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_2) + " #1007", dialog.titleView.getText().toString());

        dialog.reportButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.error_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Error #1007"));
        assertFalse(dialog.reportButton.isEnabled());

        dialog.restartButton.performClick();
        assertFalse(dialog.isShowing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void proCheckErrorChecksThePurchaseAgain() throws Exception {
        NavigationActivity activity = AppHost.start();
        Constructor<Purchase> paid = Purchase.class.getDeclaredConstructor(String.class, List.class, String.class);
        paid.setAccessible(true); // a purchase as billing hands it over; the server still checks it
        App.lastPurchase = paid.newInstance(activity.getPackageName(), Collections.singletonList("one_month_subscription"), "token");
        DashboardFragment dashboard = (DashboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        dashboard.setSubscribed(true);
        ErrorProDialog dialog = (ErrorProDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.freeVersionButton.getVisibility());
        dialog.contactSupportButton.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        TestObserver<Boolean> checked = RxBus.stateEvents.test();

        dialog.checkAgainButton.performClick();
        for (int i = 0; i < 20 && checked.valueCount() == 0; i++) {
            Thread.sleep(100);
            AppHost.settle();
        }
        checked.assertValue(true);
        checked.dispose();
        assertFalse(dialog.isShowing());
        // Details already reported: a second check of the same error is not offered.
        dashboard.setSubscribed(true);
        assertFalse(((ErrorProDialog) ShadowDialog.getLatestDialog()).checkAgainButton.isEnabled());
    }

    /** The stand-in's settings with the exit dialog on, as if just downloaded. */
    private static void exitAdOn() throws Exception {
        JsonObject json = new Gson().fromJson(new FileReader("stubs/apiserver/data/settings.json"), JsonObject.class);
        json.addProperty("exit-ad", 1);
        new AppFilter(AppHost.app(), new Gson()).saveSettings(new Gson().fromJson(json, AdSettings.class));
    }

    @Test
    public void backOnTheConnectionScreenAsksBeforeExitWithTheNativeAd() throws Exception {
        exitAdOn();
        NavigationActivity activity = AppHost.start();

        activity.onBackPressed();
        ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.nativeAd));
        dialog.neverShowBox.setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        SharedPreferences preferences = activity.appFilter.sharedPreferences;
        assertTrue(preferences.getBoolean("key_exit_dialog", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dontShowAgainSkipsTheExitDialogForAProUserOnly() throws Exception {
        exitAdOn();
        NavigationActivity activity = AppHost.start();
        activity.appFilter.sharedPreferences.edit().putBoolean("key_exit_dialog", true).commit();

        activity.onBackPressed();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof ExitDialog && asked.isShowing());
        asked.dismiss();
        assertFalse(activity.isFinishing());

        activity.getSharedPreferences("servers_preference", 0).edit().putInt("key_subscription_status_new", 1).commit();
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() == asked && activity.isFinishing());
    }

    @Test
    public void toolbarInfoShowsTheAppAndVersion() throws Exception {
        NavigationActivity activity = AppHost.start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InfoDialog && dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getPackageName() + " " + App.appVersion, message.getText().toString());

        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertFalse(dialog.isShowing());
    }
}

/*
 * Checks the app from its launcher onward. The start lands on the connection screen under the app
 * title, and each drawer item opens its screen and title, with back returning to the connection
 * screen. The support, feedback and share items produce a dialog or outgoing intents, and back on
 * the connection screen finishes the activity. Notification actions delivered through onNewIntent
 * reach the connection screen and the OpenVPN service. An unreachable API address leads to the
 * error dialog, whose restart button launches the splash activity again. Each test begins with
 * AppHost.start() except the last, which builds the splash activity itself after pointing the API
 * setting elsewhere.
 */
package vpn.israel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dashboard.DashboardFragment;
import de.blinkt.openvpn.core.OpenVPNService;
import dialog.ErrorAppDialog;
import app.filter.FilterAppsFragment;
import app.removead.RemoveAdFragment;
import app.serverlist.ServerListFragment;
import faq.FaqFragment;
import settings.SettingsFragment;
import vpn.ui.dialog.RateUsDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The current screen is whatever fragment sits in the main container.
     */
    private static Fragment screen(NavigationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String title(NavigationActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void startOpensTheConnectionScreenUnderTheAppTitle() throws Exception {
        NavigationActivity activity = AppHost.start();
        assertTrue(screen(activity) instanceof DashboardFragment);
        assertEquals(activity.getString(R.string.app_name), title(activity));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackReturnsToConnection() throws Exception {
        NavigationActivity activity = AppHost.start();
        // Each row holds the drawer item id, the fragment class it should show and the string
        // resource of its toolbar title.
        Object[][] items = {
                {R.id.activity_navigation_server_list_item, ServerListFragment.class, R.string.server_list_upper},
                {R.id.activity_navigation_remove_ad_item, RemoveAdFragment.class, R.string.remove_ad_upper},
                {R.id.activity_navigation_settings_item, SettingsFragment.class, R.string.setting_upper},
                {R.id.activity_navigation_filter_item, FilterAppsFragment.class, R.string.vpn_filter_upper},
                {R.id.activity_navigation_faq_item, FaqFragment.class, R.string.faq_upper},
        };
        for (Object[] item : items) {
            activity.findViewById((int) item[0]).performClick();
            AppHost.settle();
            assertEquals(item[1], screen(activity).getClass());
            assertEquals(activity.getString((int) item[2]), title(activity));
            // Back after each item restores the connection screen, so every item is opened from
            // the same state.
            activity.onBackPressed();
            AppHost.settle();
            assertTrue(screen(activity) instanceof DashboardFragment);
            assertEquals(activity.getString(R.string.app_name), title(activity));
        }
    }

    @Test
    public void supportUsFeedbackAndShareReachTheirTargets() throws Exception {
        NavigationActivity activity = AppHost.start();
        activity.findViewById(R.id.activity_navigation_support_us_item).performClick();
        AppHost.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);

        activity.findViewById(R.id.activity_navigation_feedback_item).performClick();
        // Feedback goes out as a chooser wrapping the mail intent, so the address is read from the
        // inner intent.
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.error_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the market link followed by the package name.
        assertEquals(activity.getString(R.string.market_link) + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOnTheConnectionScreenFinishesWhenNoExitAdIsSet() throws Exception {
        NavigationActivity activity = AppHost.start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationActionsReachTheConnectionScreenAndTheService() throws Exception {
        NavigationActivity activity = AppHost.start();
        // Settings is opened first, so the notification action has to bring the connection screen
        // back.
        activity.findViewById(R.id.activity_navigation_settings_item).performClick();
        AppHost.settle();
        activity.onNewIntent(new Intent(activity, NavigationActivity.class).setAction("action_connect_default_notification"));
        AppHost.settle();
        assertTrue(screen(activity) instanceof DashboardFragment);
        // The connection screen took the handed-in action and consumed it.
        assertEquals("", activity.appFilter.sharedPreferences.getString("key_action", null));

        activity.onNewIntent(new Intent(activity, NavigationActivity.class).setAction("action_refresh_timer"));
        assertTrue(((DashboardFragment) screen(activity)).timerRefreshRequested);
        Intent service;
        // Skips earlier started services until it reaches the one with the clear_notification
        // action.
        do {
            service = shadowOf(activity).getNextStartedService();
        } while (!"clear_notification".equals(service.getAction()));
        assertEquals(OpenVPNService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void startWithoutTheServerShowsTheErrorDialogThatStartsAgain() throws Exception {
        // A loopback address with no API server behind it makes the splash screen's data request
        // fail.
        AppHost.app().getSharedPreferences("servers_preference", 0).edit()
                .putString("key_reserve_url_manual", "https://127.0.0.1:9/api/").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.settle();
        ErrorAppDialog dialog = (ErrorAppDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.error_receive_data_from_server), dialog.titleView.getText().toString());
        assertEquals(View.VISIBLE, dialog.manualButton.getVisibility());
        dialog.restartButton.performClick();
        // The restart is checked through the component of the next started activity.
        assertEquals(SplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric tests that drive the connection screen through real clicks on NavigationActivity and
 * check its views, posted notification, toasts, dialogs and started intents. Before each test the
 * static App flags and the shared VpnCore are reset, then AppHost starts the app and the fragment
 * in fragment_container is taken as the dashboard. Helpers click a view and settle the looper so
 * background work finishes before any assertion, answer the VPN permission request, advance the
 * clock, and edit the stored ad settings. screen() must be called after navigating back so the
 * dashboard field points at the fragment now shown.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.serverlist.ServerListAdapter;
import app.serverlist.ServerListFragment;
import app.serverlist.ServerListFragmentTest;
import connection.RemoteVpnService;
import connection.ServiceConnector;
import core.VpnCore;
import de.blinkt.openvpn.core.VpnStatus;
import dialog.ExitDialog;
import prefs.AppFilter;
import status.VpnLevel;
import vpn.israel.AppHost;
import vpn.israel.R;
import vpn.ui.dialog.ProSelectedDialog;
import vpn.ui.dialog.RateUsDialog;
import vpn.ui.dialog.ServerListDialog;

/** The connection screen's jobs, from the app's start, on the screen NavigationActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {
    /**
     * Replaced when a test starts the app again through AppHost.start().
     */
    NavigationActivity activity;
    DashboardFragment dashboard;
    /**
     * The controller at index 1 of startControllers; tests drive pause, stop, start and resume
     * through it.
     */
    ActivityController<?> main;

    @Before
    public void start() throws Exception {
        // App keeps this state in static fields that outlive a test in the same JVM, so each flag
        // is cleared to avoid carrying a connection or selection into the next test.
        App.isVpnConnected = App.serverSelected = App.restoreServer = App.proServerUnlocked = false;
        App.connectPending = App.startPending = App.resetSelection = false;
        App.selectedServer = null;
        App.selectedServerIp = "";
        // The last VPN level is set back to not connected for the same reason.
        VpnStatus.lastLevel = VpnLevel.LEVEL_NOTCONNECTED;
        // Clearing the callbacks drops listeners a test added, such as the recorder in the ss
        // test; stop ends any connection left running.
        VpnCore.INSTANCE.callbacks.clear();
        VpnCore.INSTANCE.stop();
        main = AppHost.startControllers()[1];
        activity = (NavigationActivity) main.get();
        // The connection screen is the fragment the activity first shows in its container.
        dashboard = (DashboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    void click(int id) {
        // Settling after the click lets posted and asynchronous work finish before the caller
        // asserts.
        activity.findViewById(id).performClick();
        AppHost.settle();
    }

    /** Presses connect and grants the VPN permission the app asks for. */
    void connect() {
        click(R.id.fragment_dashboard_connect_button);
        grant();
    }

    void grant() {
        // Takes the next intent started for a result, the VPN permission request, and answers it
        // with RESULT_OK; when none was started the lookup is null and this line throws.
        Intent permission = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, null);
        AppHost.settle();
    }

    /** The screen in the activity's container, the connection screen once it is shown again. */
    Object screen() {
        Object screen = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Navigating away and back shows a new fragment instance, so the field is updated and
        // shown() reads the visible views rather than those of a replaced one.
        if (screen instanceof DashboardFragment) {
            dashboard = (DashboardFragment) screen;
        }
        return screen;
    }

    /** A user who waits a minute on the screen. */
    static void waitAMinute() {
        // Moves the main looper's clock 60 seconds ahead, running every task posted with a delay
        // in that span, such as timers and delayed dialogs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    }

    static int dialogsUp() {
        int up = 0;
        // getShownDialogs also lists dialogs that were later dismissed, so only those still
        // showing are counted.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            up += dialog.isShowing() ? 1 : 0;
        }
        return up;
    }

    String shown() {
        return dashboard.serverNameView.getText().toString();
    }

    /** The VPN service's notification as "title/text", or null. */
    String notification() {
        List<Notification> all = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        return all.isEmpty() ? null : all.get(0).extras.getString(Notification.EXTRA_TITLE) + "/" + all.get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    /** Changes one number of the downloaded ad settings, as the API would send it. */
    static void adSetting(String key, int value) {
        android.content.SharedPreferences preferences = AppHost.app().getSharedPreferences("preference_setting", 0);
        String json = preferences.getString("key_ad_setting", "");
        // Replaces the first "key":digits pair, so adSetting("ads_p", 60) turns "ads_p":0 into
        // "ads_p":60; a missing key or an empty stored string leaves the value unchanged. commit
        // writes at once, so the app reads the new value on its next use.
        preferences.edit().putString("key_ad_setting", json.replaceFirst("\"" + key + "\":\\d+", "\"" + key + "\":" + value)).commit();
    }

    static Intent started(Activity activity, String action) {
        Intent intent;
        do {
            // Consumes started activities until one has the requested action; returns null when
            // the queue runs out, and any skipped intents are lost to later lookups.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && !action.equals(intent.getAction()));
        return intent;
    }

    /** A browser that opens the web page a view intent names. */
    static void installBrowserFor(Intent page) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Registers the fake activity for this exact intent, so the package manager resolves the
        // page to it.
        shadowOf(AppHost.app().getPackageManager()).addResolveInfoForIntent(page, browser);
    }

    static void pick(ServerListDialog list, String name) {
        // Clicks the dialog row with that server name, found through the server list test's row
        // helper.
        ServerListFragmentTest.row(list.serverList, name).performClick();
        AppHost.settle();
    }

    @Test
    public void connectAsksForTheVpnPermissionThenShowsTheConnectionAndItsTimeLeft() {
        // The server the presenter holds on start is the one the header names.
        Server server = ((MainPresenterImpl) dashboard.presenter).currentServer;
        assertEquals(server.getName(), shown());
        click(R.id.fragment_dashboard_connect_button);
        // Before the permission is granted the status reads connecting and the connected mark
        // stays hidden.
        assertTrue(dashboard.statusTextView.getText().toString().contains(activity.getString(R.string.connecting)));
        assertEquals(View.INVISIBLE, dashboard.statusConnectedView.getVisibility());
        grant();
        assertEquals(View.VISIBLE, dashboard.statusConnectedView.getVisibility());
        assertEquals(View.GONE, dashboard.connectButton.getVisibility());
        assertEquals(View.VISIBLE, dashboard.disconnectButton.getVisibility());
        assertEquals(server.getName() + "/Connected to " + server.getIp(), notification());
        // Right after connecting, the time left reads 5: 59 followed by two digits for the
        // seconds.
        assertTrue(dashboard.timeLeftTextView.getText().toString(), dashboard.timeLeftTextView.getText().toString().matches("5: 59 : \\d\\d"));
    }

    @Test
    public void theTimeLeftKeepsCountingAfterTheUserLeavesAndReturns() {
        connect();
        // Stopping and restarting the activity stands for the user leaving and coming back.
        main.pause().stop().start().resume();
        AppHost.settle();
        waitAMinute();
        // After a further minute the second field must have dropped from 59 to between 50 and 58,
        // so the counter kept running while the screen was away.
        assertTrue(dashboard.timeLeftTextView.getText().toString(), dashboard.timeLeftTextView.getText().toString().matches("5: 5[0-8] : \\d\\d"));
    }

    @Test
    public void theSsScreenLeftBeforeItsDelayedLoadIsShownAgain() {
        // Switches to the ss protocol, whose server then heads the screen.
        click(R.id.ss);
        String server = shown();
        // The ad setting list_up_when_start is set to 1 before the resume that starts the delayed
        // load.
        adSetting("list_up_when_start", 1);
        // Pausing again right after the resume leaves before that load has run; the second resume
        // must still show the same ss server.
        main.pause().resume().pause();
        AppHost.settle();
        main.resume();
        AppHost.settle();
        assertEquals(server, shown());
    }

    @Test
    public void disconnectCancelsConnectingAndEndsAConnectionWithTheExitDialogWhenTheSettingsAskForIt() {
        click(R.id.fragment_dashboard_connect_button);
        // Disconnecting while the permission request is still open cancels the attempt, so
        // granting afterwards must not connect.
        click(R.id.fragment_dashboard_disconnect_button);
        assertEquals(View.VISIBLE, dashboard.connectButton.getVisibility());
        assertEquals(activity.getString(R.string.disconnect), dashboard.statusTextView.getText().toString());
        grant();
        assertFalse(App.isVpnConnected);

        connect();
        // With disc-ad at 1, disconnecting a live connection shows the exit dialog, and the VPN
        // and its notification still end.
        adSetting("disc-ad", 1);
        click(R.id.fragment_dashboard_disconnect_button);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertEquals(View.VISIBLE, dashboard.connectButton.getVisibility());
        assertFalse(App.isVpnConnected);
        assertNull(notification());
    }

    @Test
    public void theSsProtocolConnectsToItsStartServerThroughTheSsCore() {
        List<String> heard = new ArrayList<>();
        // Records each state change as "state profile message" to check what the ss core reported.
        VpnCore.INSTANCE.callbacks.add(new ServiceConnector.Callback() {
            @Override
            public void stateChanged(int state, String profileName, String msg) {
                heard.add(state + " " + profileName + " " + msg);
            }
        });
        click(R.id.ss);
        // Clicking ss switches the tab to 1 and heads the screen with France, Paris.
        assertEquals(1, dashboard.preferencesManager.getTab());
        assertEquals("France, Paris", shown());
        // No connect press comes first: the protocol switch itself asked for the permission.
        grant();
        assertTrue(heard.toString(), heard.contains(RemoteVpnService.CONNECTED + " France, Paris 127.0.0.5"));
        assertEquals(View.VISIBLE, dashboard.disconnectButton.getVisibility());
        assertTrue(App.isVpnConnected);
    }

    @Test
    public void pingPicksTheFastestFreeServerAndFewestClientsTheStrongestFreeOne() {
        List<Server> servers = ((MainPresenterImpl) dashboard.presenter).servers;
        for (Server server : servers) {
            // Zeroing every ping first lets the check below prove that the radar measured each
            // server.
            server.setPing(0);
        }
        click(R.id.fragment_dashboard_radar_button);
        Server fastest = null;
        for (Server server : servers) {
            assertTrue(server.getPing() > 0);
            // The expected pick is the free server with the lowest ping; on a tie the earlier one
            // in the list is kept.
            if (server.getStatus() == Status.FREE && (fastest == null || server.getPing() < fastest.getPing())) {
                fastest = server;
            }
        }
        assertEquals(fastest.getName(), shown());
        assertEquals(activity.getString(R.string.choosed_closest_server), ShadowToast.getTextOfLatestToast());

        click(R.id.fragment_dashboard_min_button);
        // The fewest-clients button must pick Germany, Frankfurt from the app's server data.
        assertEquals("Germany, Frankfurt", shown());
        assertEquals(activity.getString(R.string.selected_minimum_client_server), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServerListDialogChoosesTheServerShownWithItsFlagAndSignal() throws Exception {
        // Clearing the flag first makes the final check prove that the pick loaded a new image.
        dashboard.flagImage.setImageDrawable(null);
        click(R.id.fragment_dashboard_header_layout);
        ServerListDialog list = (ServerListDialog) ShadowDialog.getLatestDialog();
        pick(list, "Germany, Frankfurt");
        assertFalse(list.isShowing());
        assertEquals("Germany, Frankfurt", shown());
        assertEquals("127.0.0.2", App.selectedServer.getIp());
        // The non-sw600 high-signal icon is expected, since the test display is under 600dp wide.
        assertEquals(R.drawable.ic_signal_high, shadowOf(dashboard.signalImage.getDrawable()).getCreatedFromResId());
        // The flag loads asynchronously, so the test waits for it before checking.
        AppHost.awaitImage(dashboard.flagImage);
        assertTrue(dashboard.flagImage.getDrawable() != null);
    }

    @Test
    public void checkIpOpensTheIpPage() {
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://chkip.info/"));
        // A handler is registered so the page intent resolves on the test device.
        installBrowserFor(page);
        click(R.id.fragment_dashboard_check_ip_button);
        // Only the first started view intent is compared, by its URI.
        assertEquals(page.getData(), started(activity, Intent.ACTION_VIEW).getData());
    }

    @Test
    public void theResetButtonsRewardedAdStartsTheTimeAgainThenWaitsItsCooldown() {
        connect();
        // With ads_p at 60, the reset button waits 60 seconds after a reward before it can be used
        // again; the second press shortly after must report 50 to 59 seconds left.
        adSetting("ads_p", 60);
        click(R.id.fragment_dashboard_reset_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        Intent service;
        // Skips started services until the clear_notification one that a reset sends; if none
        // comes, the loop reaches null and throws.
        do {
            service = shadowOf(activity).getNextStartedService();
        } while (!"clear_notification".equals(service.getAction()));
        click(R.id.fragment_dashboard_reset_button);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("Please wait 5\\d sec"));
    }

    @Test
    public void aRewardedAdOpensAProServerToAFreeUser() {
        // A null prepare result means the VPN permission is already held, so connecting needs no
        // grant step.
        ShadowVpnService.setPrepareResult(null);
        click(R.id.fragment_dashboard_header_layout);
        pick((ServerListDialog) ShadowDialog.getLatestDialog(), "United States, New York");
        ProSelectedDialog offer = (ProSelectedDialog) ShadowDialog.getLatestDialog();
        // The reward button of the pro offer plays the rewarded ad; when it ends, the pro server
        // connects.
        offer.findViewById(R.id.revard_button).performClick();
        AppHost.settle();
        assertEquals("United States, New York/Connected to 127.0.0.4", notification());
    }

    @Test
    public void rateUsSendsHighRatingsToTheStoreAndLowOnesToFeedback() {
        click(R.id.activity_navigation_support_us_item);
        RateUsDialog rate = (RateUsDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.dialog_rate_us_rating_bar)).setRating(5);
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=" + activity.getPackageName(), started(activity, Intent.ACTION_VIEW).getDataString());
        assertFalse(dashboard.preferencesManager.sharedPreferences.getBoolean("key_show_rate_us_screen", true));

        click(R.id.activity_navigation_support_us_item);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rate_us_rating_bar)).setRating(2);
        assertTrue(started(activity, Intent.ACTION_CHOOSER) != null);
    }

    @Test
    public void noDialogIsLeftOverTheScreenAfterTheStartOrAProtocolSwitch() {
        // A minute covers dialogs that the start or the switch posts with a delay.
        waitAMinute();
        assertEquals(0, dialogsUp());
        click(R.id.ss);
        waitAMinute();
        assertEquals(0, dialogsUp());
    }

    /** Connects, checks the server the VPN stand-in connected to, and disconnects. */
    void connectsTo(String name, String ip) {
        // Waiting lets delayed loads finish, and screen() points the dashboard at the fragment now
        // shown.
        waitAMinute();
        screen();
        assertEquals(name, shown());
        connect();
        assertEquals(name + "/Connected to " + ip, notification());
        click(R.id.fragment_dashboard_disconnect_button);
    }

    @Test
    public void theServerTheUserPicksIsTheOneShownAndConnected() {
        // A default server chosen in the settings becomes the one the connection screen shows.
        click(R.id.activity_navigation_settings_item);
        click(R.id.fragment_setting_default_server_button);
        pick((ServerListDialog) ShadowDialog.getLatestDialog(), "Netherlands, Amsterdam");
        click(R.id.activity_navigation_connection_item);
        connectsTo("Netherlands, Amsterdam", "127.0.0.3");

        click(R.id.activity_navigation_server_list_item);
        // A server picked from a row in the server list screen must also carry over to the
        // connection screen.
        ServerListFragmentTest.row(((ServerListFragment) screen()).recyclerView, "Germany, Frankfurt").performClick();
        connectsTo("Germany, Frankfurt", "127.0.0.2");

        click(R.id.activity_navigation_settings_item);
        // Back from the settings returns to the connection screen, whose header dialog then picks
        // the server.
        activity.onBackPressed();
        AppHost.settle();
        screen();
        click(R.id.fragment_dashboard_header_layout);
        pick((ServerListDialog) ShadowDialog.getLatestDialog(), "Netherlands, Amsterdam");
        connectsTo("Netherlands, Amsterdam", "127.0.0.3");
    }

    @Test
    public void pingsAreKeptForTheServerListSortedByPing() {
        // The radar measures the pings that the server list then sorts by.
        click(R.id.fragment_dashboard_radar_button);
        click(R.id.activity_navigation_server_list_item);
        ServerListFragment list = (ServerListFragment) screen();
        List<Server> rows = ((ServerListAdapter) list.recyclerView.getAdapter()).filteredServers;
        // The protocol has three servers in the app's server data.
        assertEquals(3, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            // Each row has a measured ping, and no row is faster than the one above it.
            assertTrue(rows.get(i).getPing() > 0 && (i == 0 || rows.get(i - 1).getPing() <= rows.get(i).getPing()));
        }
        List<String> texts = new ArrayList<>();
        AppHost.collectTexts(list.recyclerView, texts);
        // The cast matches the whole number the row prints, such as "42ms".
        assertTrue(texts.toString(), texts.contains((int) rows.get(0).getPing() + "ms"));
    }

    @Test
    public void connectOnStartConnectsTheNewStartOnce() throws Exception {
        // key_start_vpn asks the app to connect on start, to the default server stored next.
        AppHost.app().getSharedPreferences("preference_setting", 0).edit().putBoolean("key_start_vpn", true).commit();
        Server amsterdam = new Server();
        amsterdam.setName("Netherlands, Amsterdam");
        amsterdam.setIp("127.0.0.3");
        amsterdam.setStatus(Status.FREE);
        new AppFilter(AppHost.app(), new Gson()).setDefaultServer(amsterdam);
        // Cleared so that the new start is allowed to connect on its own.
        App.skipAutoConnect = false;
        // A fresh start of the app, which asks for the permission without any click.
        activity = AppHost.start();
        screen();
        grant();
        assertEquals("Netherlands, Amsterdam/Connected to 127.0.0.3", notification());

        // Drains any remaining permission requests so the final check sees only new ones.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
        click(R.id.fragment_dashboard_disconnect_button);
        // Leaving for the settings and coming back after a minute must not start a second
        // connection.
        click(R.id.activity_navigation_settings_item);
        activity.onBackPressed();
        waitAMinute();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void theNotificationsConnectActionsConnectTheDefaultAndTheShownServer() {
        click(R.id.activity_navigation_settings_item);
        click(R.id.fragment_setting_default_server_button);
        pick((ServerListDialog) ShadowDialog.getLatestDialog(), "Netherlands, Amsterdam");
        // The default-server action connects the server chosen in the settings.
        activity.onNewIntent(new Intent(activity, NavigationActivity.class).setAction("action_connect_default_notification"));
        AppHost.settle();
        screen();
        grant();
        assertEquals("Netherlands, Amsterdam/Connected to 127.0.0.3", notification());

        click(R.id.fragment_dashboard_disconnect_button);
        click(R.id.activity_navigation_settings_item);
        // The country action connects the server the connection screen shows.
        activity.onNewIntent(new Intent(activity, NavigationActivity.class).setAction("action_connect_country_notification"));
        AppHost.settle();
        screen();
        grant();
        assertEquals(shown() + "/Connected to " + ((MainPresenterImpl) dashboard.presenter).currentServer.getIp(), notification());
    }

    @Test
    public void theConnectedToastNamesTheServersIp() {
        connect();
        // The toast on connecting names the address of the presenter's current server.
        assertTrue(ShadowToast.showedToast("Connected to " + ((MainPresenterImpl) dashboard.presenter).currentServer.getIp()));
    }

    @Test
    public void aConnectAsksForARatingWithTheRateUsDialogUntilTheUserRatedThenThroughPlay() {
        connect();
        // The first connect shows the rate-us dialog.
        RateUsDialog rate = (RateUsDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        ((RatingBar) rate.findViewById(R.id.dialog_rate_us_rating_bar)).setRating(2);

        // A two-star rating was given, so after the next connect no new dialog appears and the
        // same one stays latest.
        click(R.id.fragment_dashboard_disconnect_button);
        connect();
        assertSame(rate, ShadowDialog.getLatestDialog());
        boolean reviewAsked = false;
        // Instead, the app asks for a review through Play, seen as a DashboardFragment log message
        // starting with openReview.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DashboardFragment")) {
            reviewAsked |= item.msg.startsWith("openReview: ");
        }
        assertTrue(reviewAsked);
    }
}

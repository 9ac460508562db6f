/*
 * Checks the settings screen opened from the drawer by clicking its controls, reopening the screen
 * and reading the values back from the views, from the "preference_setting" preferences and from
 * the server list that uses them. Every test starts in follow-system night mode with no leftover
 * AppCompat delegates and with the VPN marked disconnected. Each test keeps the main screen's
 * controller, so recreations caused by locale or theme changes can be followed through main.get().
 * Helpers open a drawer item, read the preferences, click buttons with a settle after each and
 * take a snapshot of their checked states.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

import com.valtavo.lib.App;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

import app.serverlist.CountryServerAdapter;
import config.ConfigHelper;
import app.serverlist.ServerListFragment;
import app.serverlist.ServerListFragmentTest;
import vpn.israel.AppHost;
import vpn.israel.R;
import vpn.ui.dialog.ServerListDialog;

/** The settings screen opened from the drawer: each control stores its value for the other screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Controller of the main screen from AppHost.startControllers(); it keeps returning the
     * current activity after a recreation, which is why tests reassign the activity field from it.
     */
    ActivityController<?> main;
    NavigationActivity activity;

    /** Earlier tests' activities stay registered with AppCompat, which would recreate them on a theme change too. */
    @After
    public void followSystemThemeAlone() throws Exception {
        // The field is private and static, so it is read by reflection with a null instance; the
        // default night mode is static too, so it is reset to keep a dark theme set in one test
        // out of the next.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActiveDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Before
    public void start() throws Exception {
        followSystemThemeAlone();
        // A test sets this static flag to lock the protocol choice, so each test resets it and
        // starts disconnected.
        App.isVpnConnected = false;
        main = AppHost.startControllers()[1];
        activity = (NavigationActivity) main.get();
    }

    /**
     * Returns whatever fragment is in the container after the click, cast to SettingsFragment, so
     * it suits only the settings item.
     */
    SettingsFragment open(int item) {
        activity.findViewById(item).performClick();
        AppHost.settle();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    SharedPreferences prefs() {
        return activity.getSharedPreferences("preference_setting", 0);
    }

    static void click(CompoundButton... buttons) {
        for (CompoundButton button : buttons) {
            button.performClick();
            AppHost.settle();
        }
    }

    static boolean[] checked(CompoundButton... buttons) {
        boolean[] states = new boolean[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            states[i] = buttons[i].isChecked();
        }
        return states;
    }

    @Test
    public void eachControlIsStoredShownAgainAndReadByTheServerList() {
        SettingsFragment settings = open(R.id.activity_navigation_settings_item);
        activity.findViewById(R.id.fragment_setting_default_server_button).performClick();
        ServerListDialog dialog = (ServerListDialog) ShadowDialog.getLatestDialog();
        ServerListFragmentTest.row(dialog.serverList, "Netherlands, Amsterdam").performClick();
        AppHost.settle();
        // One click each turns on start-up connect, ping-based choice, group by country and
        // Shadowsocks, and turns the disconnect notification off.
        click(settings.connectToStartupCheck, settings.pingServerRadio, settings.disconnectNotifyCheck,
                settings.groupByCountryCheck, settings.shadowsocksRadio);

        activity.onBackPressed();
        AppHost.settle();
        // Back leaves the screen, so the reopened fragment is a new one that must read every value
        // back from storage.
        assertNotSame(settings, settings = open(R.id.activity_navigation_settings_item));
        assertEquals("Netherlands, Amsterdam", settings.serverNameText.getText().toString());
        // Expected in order: start-up connect on, ping on with minimum clients off, disconnect
        // notification off, group by country on with sort by ping off, and Shadowsocks on.
        assertTrue(Arrays.equals(new boolean[] {true, true, false, false, true, false, true},
                checked(settings.connectToStartupCheck, settings.pingServerRadio, settings.minClientsRadio,
                        settings.disconnectNotifyCheck, settings.groupByCountryCheck, settings.sortByPingCheck,
                        settings.shadowsocksRadio)));
        // Shadowsocks is stored as protocol 1; the fallback passed here is 0, so only a stored
        // value makes this pass.
        assertEquals(1, prefs().getInt("key_selected_protocol", 0));

        activity.findViewById(R.id.activity_navigation_server_list_item).performClick();
        AppHost.settle();
        ServerListFragment list = (ServerListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Grouping by country makes the server list use CountryServerAdapter, and its rows still
        // hold the named servers.
        assertTrue(list.recyclerView.getAdapter() instanceof CountryServerAdapter);
        assertTrue(ServerListFragmentTest.rows(list.recyclerView).containsAll(Arrays.asList("France, Paris", "United States, New York")));
    }

    @Test
    public void englishAndTheDarkThemeRecreateTheScreenWithThem() {
        SettingsFragment settings = open(R.id.activity_navigation_settings_item);
        click(settings.engCheck);
        // Choosing English recreates the activity, and main.get() now returns the new instance
        // with the English locale and a new settings fragment that keeps the check.
        assertNotSame(activity, main.get());
        activity = (NavigationActivity) main.get();
        assertEquals(Locale.ENGLISH, activity.getResources().getConfiguration().getLocales().get(0));
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(settings.engCheck.isChecked());

        settings.themeRadioGroup.findViewById(R.id.dark).performClick();
        AppHost.settle();
        assertNotSame(activity, main.get());
        activity = (NavigationActivity) main.get();
        // Only the night bits of uiMode are compared.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(R.id.dark, settings.themeRadioGroup.getCheckedRadioButtonId());
        // The dark choice is stored as theme mode 2, the value the next test writes before a
        // start.
        assertEquals(2, prefs().getInt("key_theme_mode", 0));
    }

    @Test
    public void theStoredThemeIsAppliedAtTheStart() throws Exception {
        // commit() writes synchronously, so the value is in place before the app starts.
        prefs().edit().putInt("key_theme_mode", 2).commit();
        ConfigHelper.Companion.register(AppHost.app(), NavigationActivity.class);
        activity = AppHost.start();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void exclusivePairsAndTheProtocolLockedWhileConnected() {
        SettingsFragment settings = open(R.id.activity_navigation_settings_item);
        // Ping server and minimum clients act as a pair: checking one unchecks the other and
        // stores false for it.
        click(settings.pingServerRadio, settings.minClientsRadio);
        assertTrue(Arrays.equals(new boolean[] {false, true}, checked(settings.pingServerRadio, settings.minClientsRadio)));
        assertFalse(prefs().getBoolean("key_ping_server", true));
        click(settings.pingServerRadio);
        assertTrue(Arrays.equals(new boolean[] {true, false}, checked(settings.pingServerRadio, settings.minClientsRadio)));
        assertFalse(prefs().getBoolean("key_find_min_clients_server", true));

        // Sort by ping and group by country form a second pair of the same kind.
        click(settings.groupByCountryCheck);
        assertTrue(Arrays.equals(new boolean[] {false, true}, checked(settings.sortByPingCheck, settings.groupByCountryCheck)));
        assertFalse(prefs().getBoolean("key_sort_by_ping", true));
        click(settings.sortByPingCheck);
        assertTrue(Arrays.equals(new boolean[] {true, false}, checked(settings.sortByPingCheck, settings.groupByCountryCheck)));
        assertFalse(prefs().getBoolean("key_group_by_coutry", true));

        // With the VPN marked connected, the protocol click is undone: OpenVPN stays checked,
        // protocol 0 stays stored and a toast asks to disconnect first.
        App.isVpnConnected = true;
        click(settings.shadowsocksRadio);
        assertTrue(Arrays.equals(new boolean[] {true, false}, checked(settings.ovpnRadio, settings.shadowsocksRadio)));
        assertEquals(0, prefs().getInt("key_selected_protocol", 0));
        assertEquals("Disconnect before select", ShadowToast.getTextOfLatestToast());
    }
}

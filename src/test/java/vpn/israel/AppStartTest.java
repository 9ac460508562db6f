package vpn.israel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dashboard.DashboardFragment;
import app.filter.FilterAppsFragment;
import app.removead.RemoveAdFragment;
import app.serverlist.ServerListFragment;
import faq.FaqFragment;
import settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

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
            activity.onBackPressed();
            AppHost.settle();
            assertTrue(screen(activity) instanceof DashboardFragment);
            assertEquals(activity.getString(R.string.app_name), title(activity));
        }
    }
}

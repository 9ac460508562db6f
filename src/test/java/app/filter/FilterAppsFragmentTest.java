/*
 * Exercises FilterAppsFragment, the screen that lists installed apps holding the INTERNET
 * permission and saves which ones are chosen. It uses three packages installed into Robolectric's
 * package manager before the activity starts. Apps load on an InstalledAppsLoader thread and reach
 * the list only when the main looper runs, so the helpers wait on the loading bar and settle the
 * looper before reading rows. Saved choices land in the preference_setting SharedPreferences,
 * which the tests read back directly.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vpn.israel.AppHost;
import vpn.israel.R;

/** The app filter opened from the drawer, over a few installed apps. */
@RunWith(RobolectricTestRunner.class)
public class FilterAppsFragmentTest {
    NavigationActivity activity;

    /**
     * Registers the package "test." plus the lowercased label, with the label as its visible name.
     * The uid is 10000 plus the label length: Mail gets 10004, Notes 10005 and Browser 10007, so
     * all three differ. Only apps installed with internet=true get INTERNET as a granted
     * permission.
     */
    static void install(String label, boolean internet) {
        PackageInfo info = new PackageInfo();
        info.packageName = "test." + label.toLowerCase();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = 10000 + label.length();
        if (internet) {
            info.requestedPermissions = new String[] {Manifest.permission.INTERNET};
            info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        }
        shadowOf(AppHost.app().getPackageManager()).installPackage(info);
    }

    @Before
    public void start() throws Exception {
        // Packages are installed before the activity starts so the loader finds them on its first
        // run.
        install("Mail", true);
        install("Browser", true);
        install("Notes", false);
        activity = AppHost.start();
    }

    /**
     * Opens the filter from the drawer, then polls up to 500 times at 10 ms each, about five
     * seconds. Each round idles the main looper so the loader's result can be delivered. It
     * returns after the limit even if the bar is still showing.
     */
    FilterAppsFragment open() throws InterruptedException {
        activity.findViewById(R.id.activity_navigation_filter_item).performClick();
        AppHost.settle();
        FilterAppsFragment fragment = (FilterAppsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (int i = 0; i < 500 && fragment.loadingBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppHost.settle();
        return fragment;
    }

    /**
     * Collects the texts shown in the list's views in display order. box() relies on each row
     * giving exactly one text.
     */
    static List<String> rows(FilterAppsFragment fragment) {
        List<String> texts = new ArrayList<>();
        AppHost.collectTexts(fragment.appsList, texts);
        return texts;
    }

    /**
     * Uses the label's position among the collected texts as the row's child index.
     */
    static CheckBox box(FilterAppsFragment fragment, String label) {
        View row = fragment.appsList.getChildAt(rows(fragment).indexOf(label));
        return row.findViewById(R.id.app_selected);
    }

    SharedPreferences prefs() {
        return activity.getSharedPreferences("preference_setting", 0);
    }

    @Test
    public void internetAppsAreListedSearchedSelectedSavedAndShownAgain() throws Exception {
        FilterAppsFragment fragment = open();
        // The list holds this app and the two internet apps, in this order. Notes, which lacks
        // INTERNET, is left out.
        String self = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
        assertEquals(Arrays.asList(self, "Browser", "Mail"), rows(fragment));

        // The search matches part of a label regardless of case, so "mai" finds Mail. Clearing the
        // text brings the full list back before the next step.
        fragment.searchEdit.setText("mai");
        AppHost.settle();
        assertEquals(Arrays.asList("Mail"), rows(fragment));
        fragment.searchEdit.setText("");
        AppHost.settle();

        // After one click the count reads 2 and the save button is fully opaque. Saving toasts
        // that changes were applied, puts Mail's package into key_vpn_filter and stores Browser's
        // package alone under key_vpn_filter_ss.
        box(fragment, "Mail").performClick();
        assertEquals("2 " + activity.getString(R.string.apps), fragment.appCountText.getText().toString());
        assertEquals(1f, fragment.saveButton.getAlpha(), 0);
        fragment.saveButton.performClick();
        assertEquals(activity.getString(R.string.changes_applied), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getString("key_vpn_filter", "").contains("test.mail"));
        assertEquals("test.browser", prefs().getString("key_vpn_filter_ss", ""));

        // Reopening shows the checked app first, followed by the others in their earlier order,
        // with the saved check state restored.
        activity.onBackPressed();
        AppHost.settle();
        fragment = open();
        assertEquals(Arrays.asList("Mail", self, "Browser"), rows(fragment));
        assertTrue(box(fragment, "Mail").isChecked() && !box(fragment, "Browser").isChecked());
    }

    @Test
    public void theShownListChangesOnlyWhenTheMainThreadTakesTheLoad() throws Exception {
        // Opens the screen without settling, then joins every loader thread, so loading has
        // finished but its result is not yet on the main thread. The adapter stays empty until
        // settle() runs the main looper; then it holds the three listed apps.
        activity.findViewById(R.id.activity_navigation_filter_item).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        FilterAppsFragment fragment = (FilterAppsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof InstalledAppsLoader) thread.join();
        }
        assertEquals(0, fragment.adapter.getItemCount());
        AppHost.settle();
        assertEquals(3, fragment.adapter.getItemCount());
    }

    @Test
    public void selectAllUnselectAllAndSavingWithoutAChange() throws Exception {
        FilterAppsFragment fragment = open();
        // Saving before any change shows the no-changes toast and leaves key_vpn_filter empty.
        fragment.saveButton.performClick();
        assertEquals(activity.getString(R.string.no_changes), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("key_vpn_filter", ""));

        // The select-all box toggles. The first click checks every row and relabels it to
        // unselect. The second unchecks every row, restores the label and drops the count to 0.
        fragment.selectAllBox.performClick();
        AppHost.settle();
        assertEquals(activity.getString(R.string.unselect), fragment.selectText.getText().toString());
        assertTrue(box(fragment, "Mail").isChecked() && box(fragment, "Browser").isChecked());
        fragment.selectAllBox.performClick();
        AppHost.settle();
        assertEquals(activity.getString(R.string.select_all), fragment.selectText.getText().toString());
        assertFalse(box(fragment, "Mail").isChecked() || box(fragment, "Browser").isChecked());
        assertEquals("0 " + activity.getString(R.string.apps), fragment.appCountText.getText().toString());
    }
}

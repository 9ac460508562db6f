/*
 * Drives the server list screen inside the navigation activity under Robolectric and reads rows
 * back as the texts collected from the recycler view. Before each test the static server choice in
 * App is cleared and the activity is started through AppHost. The list is then opened from the
 * drawer item. A RecyclerView is laid out by hand so its child rows exist, and a row is found by
 * the name it shows. The first two tests follow a row click to the dashboard or to the pro dialog.
 * The last builds the two adapters directly to check ping ordering, country grouping, expanding
 * and filtering.
 */
package app.serverlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dashboard.DashboardFragment;
import app.removead.RemoveAdFragment;
import vpn.israel.AppHost;
import vpn.israel.R;
import vpn.ui.dialog.ProSelectedDialog;

/** The server list opened from the drawer, over the servers of the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerListFragmentTest {
    /**
     * Set anew before each test; open and screen both read fragments from its container.
     */
    NavigationActivity activity;

    @Before
    public void start() throws Exception {
        // These App fields are static and outlive a test, so an earlier test's pick would
        // otherwise reach this test's dashboard.
        App.selectedServer = null;
        App.serverSelected = false;
        activity = AppHost.start();
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    ServerListFragment open() {
        // The click only posts the fragment transaction; settle runs it, so the cast below finds
        // the list in the container rather than the earlier screen.
        activity.findViewById(R.id.activity_navigation_server_list_item).performClick();
        AppHost.settle();
        return (ServerListFragment) screen();
    }

    /** The names a server list shows. */
    public static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        AppHost.collectTexts(list, texts);
        // Texts ending in "ms" are dropped so the lists compare names only; a name that itself
        // ended in "ms" would be dropped as well.
        texts.removeIf(text -> text.endsWith("ms"));
        return texts;
    }

    static void layout(RecyclerView list) {
        // Under Robolectric a RecyclerView binds no children until it is measured and laid out, so
        // without this getChildCount stays zero and row always throws; only rows that fit the 1000
        // by 2000 area are bound.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    /** The row of a server list (the screen's or a dialog's) that shows the name. */
    public static View row(RecyclerView list, String name) {
        layout(list);
        // Only bound children are searched, so a name lying below the laid-out height is reported
        // as not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            AppHost.collectTexts(list.getChildAt(i), texts);
            if (texts.contains(name)) {
                return list.getChildAt(i);
            }
        }
        // Failing with an AssertionError instead of returning null makes the test report the
        // missing name.
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void serversShowSearchNarrowsThemAndAFreeServerOpensTheConnection() {
        ServerListFragment fragment = open();
        assertEquals(Arrays.asList("Germany, Frankfurt", "Netherlands, Amsterdam", "United States, New York"), rows(fragment.recyclerView));

        // The lower-case "nether" still keeps "Netherlands, Amsterdam", so the search ignores
        // case.
        fragment.searchEdit.setText("nether");
        AppHost.settle();
        assertEquals(Arrays.asList("Netherlands, Amsterdam"), rows(fragment.recyclerView));

        row(fragment.recyclerView, "Netherlands, Amsterdam").performClick();
        AppHost.settle();
        assertTrue(screen() instanceof DashboardFragment);
        assertEquals("127.0.0.3", screen().getArguments().getString("argument_server_ip"));
        assertEquals("Netherlands, Amsterdam", ((DashboardFragment) screen()).serverNameView.getText().toString());
    }

    @Test
    public void aProServerOpensTheProDialogToAFreeUser() {
        // A free user's tap on the pro server shows a ProSelectedDialog and leaves the list in
        // place.
        row(open().recyclerView, "United States, New York").performClick();
        AppHost.settle();
        ProSelectedDialog offer = (ProSelectedDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing() && screen() instanceof ServerListFragment);

        offer.findViewById(R.id.how_to_unsubscribe).performClick();
        // The unsubscribe link starts a view intent carrying the how_to_unsubscribe_url string as
        // its data.
        assertEquals(activity.getString(R.string.how_to_unsubscribe_url), shadowOf(activity).getNextStartedActivity().getDataString());

        // Each round opens the list through the drawer again and taps the same server, so every
        // button is checked on a fresh dialog.
        row(open().recyclerView, "United States, New York").performClick();
        AppHost.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_seven_free_days_button).performClick();
        AppHost.settle();
        // The seven-free-days button leads to RemoveAdFragment.
        assertTrue(screen() instanceof RemoveAdFragment);

        row(open().recyclerView, "United States, New York").performClick();
        AppHost.settle();
        offer = (ProSelectedDialog) ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.try_free_button).performClick();
        AppHost.settle();
        // Try-free both dismisses the dialog and moves on to the dashboard.
        assertFalse(offer.isShowing());
        assertTrue(screen() instanceof DashboardFragment);
    }

    /**
     * The IP is set to the name, so the server a row hands back can be identified by getIp, as the
     * grouped check does with "France, Nice".
     */
    static Server server(String name, String country, float ping) {
        Server server = new Server();
        server.setName(name);
        server.setCountry(country);
        server.setIp(name);
        server.setPing(ping);
        server.setStatus(Status.FREE);
        return server;
    }

    static List<String> names(List<Server> servers) {
        List<String> names = new ArrayList<>();
        for (Server server : servers) {
            names.add(server.getName());
        }
        return names;
    }

    @Test
    public void sortingByPingAndGroupingByCountry() {
        ServerListAdapter flat = new ServerListAdapter(null, true, true, null, false, true);
        // Pings 30, NaN and 10 come back as c (10), b (30), a (NaN): lowest ping first, with a NaN
        // ping placed last.
        flat.updateList(Arrays.asList(server("b", "X", 30), server("a", "X", Float.NaN), server("c", "Y", 10)), true);
        assertEquals(Arrays.asList("c", "b", "a"), names(flat.filteredServers));

        List<Server> picked = new ArrayList<>();
        // picked::add collects each server that a child row hands back when clicked.
        CountryServerAdapter grouped = new CountryServerAdapter(picked::add, true, null, false, true);
        // Madrid and Seville have a null country, yet still form a "Spain" group taken from their
        // names.
        grouped.updateList(Arrays.asList(server("France, Paris", "France", 0), server("Spain, Madrid", null, 0),
                server("France, Nice", "France", 0), server("Spain, Seville", null, 0)), true);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(grouped);
        layout(list);
        // Each group shows its country and its server count, and starts collapsed.
        assertEquals(Arrays.asList("France", "2", "Spain", "2"), rows(list));

        // Clicking the header's R.id.view expands France, adding its servers by the city part of
        // their names in the order given.
        row(list, "France").findViewById(R.id.view).performClick();
        layout(list);
        assertEquals(Arrays.asList("France", "2", "Paris", "Nice", "Spain", "2"), rows(list));
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, "Nice", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        assertEquals("France, Nice", picked.get(0).getIp());

        // Servers with no country keep theirs in the name for the next search and regrouping.
        grouped.filter("spain");
        // A filter that leaves one group shows that group expanded, so its matches are visible.
        assertEquals(1, grouped.countries.size());
        assertTrue(grouped.countries.get(0).isExpanded());
        grouped.filter("");
        grouped.filter("spain");
        assertEquals(1, grouped.countries.size());
        grouped.filter("");
        // Clearing the filter restores both groups, and the first group is collapsed again even
        // though France was expanded before filtering.
        assertEquals(2, grouped.countries.size());
        assertFalse(grouped.countries.get(0).isExpanded());
    }
}

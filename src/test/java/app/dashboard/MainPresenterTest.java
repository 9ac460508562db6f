/*
 * Drives MainPresenterImpl through the connection screen that DashboardFragmentTest starts, so
 * each test acts on the same presenter the screen uses. Results are read back from the screen's
 * shown text, the latest toast and App's static fields. The tests set those App statics before
 * each call because what handleServerList and reconnect choose depends on them.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import vpn.israel.AppHost;
import vpn.israel.R;

/** The presenter's rules the connection screen's jobs rest on, with the screen as its view. */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own screen and presenter.
     */
    final DashboardFragmentTest screen = new DashboardFragmentTest();
    MainPresenterImpl presenter;

    @Before
    public void start() throws Exception {
        screen.start();
        // The presenter is taken from the screen only after start(), so the tests and the screen
        // share one presenter and its state.
        presenter = (MainPresenterImpl) screen.dashboard.presenter;
    }

    /**
     * Searches the presenter's current list for an exact name match and returns null when no
     * server has that name.
     */
    Server named(String name) {
        for (Server server : presenter.servers) {
            if (server.getName().equals(name)) {
                return server;
            }
        }
        return null;
    }

    @Test
    public void handleServerListKeepsTheChoiceOrFallsBackToTheFirstFreeServer() {
        // With a selection flagged, the chosen server becomes the current one and its name is
        // shown on the screen.
        App.serverSelected = true;
        App.selectedServer = named("Netherlands, Amsterdam");
        MainPresenterImpl.handleServerList(presenter, presenter.servers);
        assertEquals(App.selectedServer, presenter.currentServer);
        assertEquals("Netherlands, Amsterdam", screen.shown());

        // With no selection and a reset asked for, the presenter falls back to the first FREE
        // server in list order. The loop below finds that server the same way, keeping only the
        // first match. The server saved as the default in preferences must have the same IP.
        App.serverSelected = false;
        App.resetSelection = true;
        MainPresenterImpl.handleServerList(presenter, presenter.servers);
        Server firstFree = null;
        for (Server server : presenter.servers) {
            if (firstFree == null && server.getStatus() == Status.FREE) {
                firstFree = server;
            }
        }
        assertEquals(firstFree, presenter.currentServer);
        assertEquals(firstFree.getIp(), presenter.preferences.getDefaultServer().getIp());

        // While connected, the "fast" action is refused with the disconnect-before-ping toast.
        App.isVpnConnected = true;
        presenter.action = "fast";
        MainPresenterImpl.handleServerList(presenter, presenter.servers);
        assertEquals(screen.activity.getString(R.string.disconnect_before_ping), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handleErrorShowsTheErrorForItsKindAndReturnsToIdle() {
        // An HTTP error shows its code on a line before the generic network message.
        presenter.handleError(new HttpException(Response.error(404, ResponseBody.create(null, "{}"))));
        assertEquals("Code 404 \n" + screen.activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        // An IOException opens this page instead, so a browser for the intent is installed first.
        // Afterwards the connect button is visible again and the connected flag is cleared.
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://chkip.info/"));
        DashboardFragmentTest.installBrowserFor(page);
        presenter.handleError(new IOException("offline"));
        assertEquals(page.getData(), DashboardFragmentTest.started(screen.activity, Intent.ACTION_VIEW).getData());
        assertEquals(View.VISIBLE, screen.dashboard.connectButton.getVisibility());
        assertFalse(App.isVpnConnected);
    }

    @Test
    public void reconnectTakesTheLocalServerOfTheUsersStatusAndProtocol() {
        // The local connect button picks a server for the user's status and the current tab. Each
        // later change of subscription status or tab is followed by updateStatus or settle, so the
        // presenter sees the change before reconnect picks again.
        screen.click(R.id.fragment_dashboard_local_connect_button);
        assertEquals("127.0.0.2", App.selectedServer.getIp());
        assertEquals("Germany, Frankfurt", screen.shown());

        screen.dashboard.userSettings.saveSubscriptionStatus(1);
        presenter.updateStatus();
        presenter.reconnect();
        assertEquals("127.0.0.4", App.selectedServer.getIp());

        screen.dashboard.userSettings.saveSubscriptionStatus(0);
        presenter.updateStatus();
        presenter.setTab(1);
        AppHost.settle();
        presenter.reconnect();
        assertEquals("127.0.0.5", App.selectedServer.getIp());
    }
}

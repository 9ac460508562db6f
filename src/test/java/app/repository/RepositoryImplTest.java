/*
 * Builds RepositoryImpl the way NetworkModule wires it, against the URL that ApiServer.start()
 * returns and a Room database. It checks settings, the server lists for each protocol, config
 * fetching, code activation, and how handleError retries, fails over or restarts the app.
 * UrlConfig picks the base URL from servers_preference keys, so each test writes those keys before
 * building the repository. App's retried, keyChecked and navigationActivity statics are cleared
 * before each test because handleError reads and changes them.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import apiserver.ApiServer;

import app.di.NetworkModule;

import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.data.local.VpnDB;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.splash.SplashActivity;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.AppFilter;
import prefs.UrlConfig;
import vpn.israel.AppHost;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * RepositoryImpl against the API stand-in (stubs/apiserver), built the way DI builds it: the base
 * URL comes from the app's setting (UrlConfig), the client and Retrofit from NetworkModule.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryImplTest {
    private Context context;
    private VpnDB db;
    /**
     * URL returned by ApiServer.start(), written into preferences as the manual or reserve URL.
     */
    private String standIn;

    @Before
    public void setUp() throws Exception {
        standIn = ApiServer.start();
        context = RuntimeEnvironment.getApplication();
        // allowMainThreadQueries lets the tests block on DAO calls from the test thread.
        db = Room.databaseBuilder(context, VpnDB.class, "vpn_db").allowMainThreadQueries().build();
        // These statics outlive a single test in the same process, so each test starts from false
        // and null.
        App.retried = false;
        App.keyChecked = false;
        App.navigationActivity = null;
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Builds a new client and Retrofit on every call. The DAO comes from this test's database and
     * UrlConfig from the same context, so preferences written before the call decide the URL used.
     */
    private RepositoryImpl repository() {
        NetworkModule network = new NetworkModule();
        OkHttpClient client = network.createHttpClient();
        return new RepositoryImpl(context, network.createApiService(network.createRetrofit(client, network.createBaseUrl(), new Gson())),
                db.serverDao(), new UrlConfig(context), client);
    }

    private void useStandIn() {
        // Pins the manual reserve URL to the started server.
        context.getSharedPreferences("servers_preference", 0).edit().putString("key_reserve_url_manual", standIn).commit();
    }

    /**
     * Takes Object because the DAO and repository results are passed in without their element
     * type. Each element is cast to Server.
     */
    private static List<String> ips(Object servers) {
        List<String> ips = new ArrayList<>();
        for (Object server : (List<?>) servers) ips.add(((Server) server).getIp());
        return ips;
    }

    private static HttpException httpError(int code, String body) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void settingsAndServersFromTheApiAreKeptPerProtocol() {
        useStandIn();
        RepositoryImpl repository = repository();
        AppFilter appFilter = new AppFilter(context, new Gson());

        // refreshSettings stores the ad settings where AppFilter reads them, and getSettings
        // returns the same values.
        repository.refreshSettings().blockingAwait();
        assertEquals("127.0.0.2", appFilter.getAdSettings().getStartFreeServer());
        assertEquals(0, appFilter.getAdSettings().getConf_e());
        assertEquals("127.0.0.2", repository.getSettings().blockingGet().getStartFreeServer());

        // Tab 0 lists three servers and tab 1 lists two. Changing the tab in AppFilter changes
        // which list listServers emits.
        assertEquals(Arrays.asList("127.0.0.2", "127.0.0.3", "127.0.0.4"), ips(repository.listServers().blockingFirst()));
        appFilter.setTab(1);
        assertEquals(Arrays.asList("127.0.0.4", "127.0.0.5"), ips(repository.listServers().blockingFirst()));

        // The server in both lists is kept once, for both protocols.
        assertEquals(Arrays.asList("127.0.0.2", "127.0.0.3", "127.0.0.4"), ips(db.serverDao().getSortedServers(0).blockingGet()));
        assertEquals(Arrays.asList("127.0.0.4", "127.0.0.5"), ips(db.serverDao().getSortedServers(1).blockingGet()));
        // Only the server shared by both lists is stored with type 2.
        assertEquals(Collections.singletonList("127.0.0.4"), ips(db.serverDao().getServersByType(2).blockingGet()));

        // fetchServer follows the current tab: on tab 1 it returns a config naming that IP on port
        // 8388, and on tab 0 a config with a remote line for the NL entry.
        assertTrue(repository.fetchServer("127.0.0.5").blockingGet().contains("@127.0.0.5:8388"));
        appFilter.setTab(0);
        assertTrue(repository.fetchServer("NL").blockingGet().contains("remote 127.0.0.3 1194"));
    }

    @Test
    public void refusedActivationReachesTheCallerWithItsErrorResponse() {
        useStandIn();
        RepositoryImpl repository = repository();

        // The first error is read without waiting, so the refusal is already delivered during
        // subscription. parseErrorResponse reads the error code, 1005 here, from the response
        // body.
        TestObserver<?> activation = repository.activateCode("AB12CD").test();

        HttpException error = (HttpException) activation.errors().get(0);
        assertEquals(403, error.code());
        assertEquals(1005, repository.parseErrorResponse(error).getError());
    }

    @Test
    public void failedRequestsAreRetriedOnceThenMoveToTheNextReserveUrl() throws IOException {
        // Binding port 0 takes a free port. Closing the socket leaves a port that refuses
        // connections.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The last URL points at the closed port and the reserve list holds the working URL.
        // loadServers must therefore fail, retry, and switch to the reserve URL, which UrlConfig
        // then reports as the base URL.
        context.getSharedPreferences("servers_preference", 0).edit()
                .putString("key_last_url", "https://127.0.0.1:" + closedPort + "/api/")
                .putString("key_reserve_urls", "{\"urls\":[\"" + standIn + "\"]}").commit();
        RepositoryImpl repository = repository();

        assertEquals(3, ((List<?>) repository.loadServers().blockingFirst()).size());
        assertEquals(standIn, new UrlConfig(context).getBaseUrl());

        // With the reserve list used up, an error is passed on after its one retry.
        App.retried = false;
        // With retried cleared, the first call hands back the source itself to be retried. The
        // second call, with retried now set, emits the error.
        IOException down = new IOException("down");
        Single<String> source = Single.just("retried");
        assertSame(source, repository.handleError(source, down));
        repository.handleError(source, down).test().assertError(down);
    }

    @Test
    public void theStartKeepsTheConfigsReserveUrlsThatTheNextStartFailsOverTo() throws Exception {
        // Starting the app keeps the reserve URLs from the config. With the last URL removed and
        // the manual URL on a closed port, loading fails over to a reserve entry that equals the
        // started server's URL.
        AppHost.start();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        context.getSharedPreferences("servers_preference", 0).edit().remove("key_last_url")
                .putString("key_reserve_url_manual", "https://127.0.0.1:" + closedPort + "/api/").commit();
        App.retried = false;

        assertEquals(3, ((List<?>) repository().loadServers().blockingFirst()).size());
        assertEquals(standIn, new UrlConfig(context).getBaseUrl());
    }

    @Test
    public void serverErrorCodesDecideBetweenRecoveryRestartAndFailure() {
        useStandIn();
        RepositoryImpl repository = repository();
        Single<String> source = Single.just("retried");

        // A 403 is passed on at once and does not mark a retry.
        HttpException forbidden = httpError(403, "{}");
        repository.handleError(source, forbidden).test().assertError(forbidden);
        assertFalse(App.retried);

        // 1002-1004: settings and servers are loaded again once, and the request is retried.
        assertSame(source, repository.handleError(source, httpError(500, "{\"error\":1003,\"status\":0}")));
        // Recovery marks the key as checked and reloads the three tab-0 servers. A second 1003
        // then fails instead of recovering again.
        assertTrue(App.keyChecked);
        assertEquals(3, ips(db.serverDao().getSortedServers(0).blockingGet()).size());
        repository.handleError(source, httpError(500, "{\"error\":1003,\"status\":0}")).test().assertError(HttpException.class);

        // Any other 500, an HTML page included, is retried once, then passed on.
        App.retried = false;
        assertSame(source, repository.handleError(source, httpError(500, "<html>Server error</html>")));
        repository.handleError(source, httpError(500, "{\"error\":1,\"status\":0}")).test().assertError(HttpException.class);

        // 1007-1011: the servers and the app id are dropped and the app starts again.
        new AppFilter(context, new Gson()).setAppId("app-1");
        repository.handleError(source, httpError(500, "{\"error\":1008,\"status\":0}"));
        // The restart is posted to the main looper, so the looper is idled before checking that
        // the servers are gone, the app id is empty and SplashActivity was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.serverDao().getServersByType(0).blockingGet().isEmpty());
        assertEquals("", context.getSharedPreferences("preference_setting", 0).getString("key_app_id", null));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}

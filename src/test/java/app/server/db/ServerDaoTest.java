/*
 * Checks ServerDao on a Room VpnDB. It tests that stored rows survive closing and reopening, and
 * how type and the two position fields order each protocol's list. It also checks how updates,
 * deletes by type and replacing inserts behave, and that the streaming query emits again after a
 * ping change. The database is opened before each test and closed after it.
 */
package app.server.db;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import com.valtavo.lib.data.local.VpnDB;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Signal;
import com.valtavo.lib.data.pojo.Status;

import io.reactivex.subscribers.TestSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerDaoTest {
    private VpnDB db;
    private ServerDao dao;

    @Before
    public void open() {
        db = openDb();
        dao = db.serverDao();
    }

    @After
    public void close() {
        db.close();
    }

    // The test thread is Robolectric's main thread, so main-thread queries are allowed here.
    private static VpnDB openDb() {
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), VpnDB.class, "vpn_db")
                .allowMainThreadQueries().build();
    }

    /**
     * Builds a FREE, MEDIUM-signal server whose name and flag are derived from its IP, the value
     * that a later insert replaces on. Type and both positions are set afterwards.
     */
    private static Server server(String ip, int type, int position, int positionSs) {
        Server server = new Server("Israel, " + ip, Status.FREE, Signal.MEDIUM, "flag/" + ip, ip, null);
        server.setType(type);
        server.setPosition(position);
        server.setPositionSS(positionSs);
        return server;
    }

    private static List<String> ips(Object servers) {
        List<String> ips = new ArrayList<>();
        for (Object server : (List<?>) servers) {
            ips.add(((Server) server).getIp());
        }
        return ips;
    }

    @Test
    public void storedServersComeBackAfterReopeningInTheOrderOfTheirType() {
        // Type 0 appears only in list 0, type 1 only in list 1, and type 2 in both. List 0 orders
        // by position, giving b(0), c(1), a(2). List 1 orders by positionSS, giving d(0), c(9).
        Server pro = server("b", 0, 0, 5);
        pro.setStatus(Status.PRO);
        pro.setSignal(Signal.LOW);
        pro.setPing(42.5f);
        dao.insertServers(Arrays.asList(server("a", 0, 2, 0), pro, server("c", 2, 1, 9), server("d", 1, 0, 0)));
        // Closing and reopening forces the rows to be read back from storage, so status, signal,
        // flag URL and ping are shown to survive.
        db.close();
        db = openDb();
        dao = db.serverDao();

        List<?> openVpn = (List<?>) dao.getSortedServers(0).blockingGet();
        assertEquals(Arrays.asList("b", "c", "a"), ips(openVpn));
        Server read = (Server) openVpn.get(0);
        assertEquals(Status.PRO, read.getStatus());
        assertEquals(Signal.LOW, read.getSignal());
        assertEquals("flag/b", read.getFlagUrl());
        assertEquals(42.5f, read.getPing(), 0f);
        assertEquals(Arrays.asList("d", "c"), ips(dao.getSortedServers(1).blockingGet()));
    }

    @Test
    public void typeAndPositionUpdatesMoveServersBetweenAndWithinLists() {
        dao.insertServers(Arrays.asList(server("a", 0, 0, 0), server("b", 0, 1, 0), server("c", 1, 0, 0), server("d", 1, 3, 1)));

        // After these updates, d has type 2 and so joins list 0, giving b(1), d(3), a(5). c is
        // type 1 and stays out of list 0. List 1 orders d (positionSS 1) before c (7).
        dao.updatePosition(5, "a");
        dao.updatePositionSs(7, "c");
        dao.updateType(2, "d");

        assertEquals(Arrays.asList("b", "d", "a"), ips(dao.getSortedServers(0).blockingGet()));
        assertEquals(Arrays.asList("d", "c"), ips(dao.getSortedServers(1).blockingGet()));
        assertEquals(Arrays.asList("d"), ips(dao.getServersByType(2).blockingGet()));
    }

    @Test
    public void deleteByTypeKeepsOtherTypesAndInsertReplacesTheSameIp() {
        dao.insertServers(Arrays.asList(server("a", 0, 0, 0), server("b", 1, 0, 0), server("c", 2, 0, 0)));
        // Inserting a with type 1 replaces the type-0 row with the same IP. Deleting type 1 then
        // removes both a and b, leaving only c, type 2, in list 0.
        dao.insertServers(Arrays.asList(server("a", 1, 0, 0)));

        dao.deleteByType(1);

        assertEquals(Arrays.asList("c"), ips(dao.getSortedServers(0).blockingGet()));
        dao.deleteAll();
        assertEquals(0, ips(dao.getSortedServers(0).blockingGet()).size());
    }

    @Test
    public void pingUpdateReachesAnOpenStream() {
        dao.insertServers(Arrays.asList(server("a", 0, 0, 0)));
        // The stream emits the current list first. updatePing must cause a second emission
        // carrying the new ping, and cancel ends the subscription.
        TestSubscriber<Object> stream = dao.streamSortedServers(0).test();
        stream.awaitCount(1);

        dao.updatePing(80f, "a");

        stream.awaitCount(2);
        assertEquals(80f, ((Server) ((List<?>) stream.values().get(1)).get(0)).getPing(), 0f);
        stream.cancel();
    }
}

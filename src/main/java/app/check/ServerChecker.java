package app.check;

import android.os.Handler;
import android.os.Looper;

import com.valtavo.lib.data.pojo.Server;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import app.server.db.ServerDao;
import prefs.AppFilter;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Pings servers: each server's ping becomes the round trip in ms to its address, or 0 when the
 * address does not answer within the timeout (0 means "not measured" to the presenter). The pings
 * are kept in the servers table, and the time of the ping for the protocol in the settings.
 */
public class ServerChecker {
    public static final int TIMEOUT_MS = 1000;
    public final ServerDao dao;
    public final AppFilter preferences;

    public ServerChecker(ServerDao dao, AppFilter preferences) {
        this.dao = dao;
        this.preferences = preferences;
    }

    /**
     * The pings run on a worker thread and the list, with its pings set, arrives on the main thread.
     */
    public Single<List<Server>> checkServers(List<Server> servers) {
        Handler main = new Handler(Looper.getMainLooper());
        return Single.fromCallable(() -> {
            for (Server server : servers) {
                server.setPing(ping(server.getIp()));
                dao.updatePing(server.getPing(), server.getIp());
            }
            preferences.setLastPingTime(System.currentTimeMillis());
            return servers;
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.from(main::post));
    }

    public static float ping(String ip) {
        try {
            long start = System.nanoTime();
            if (InetAddress.getByName(ip).isReachable(TIMEOUT_MS)) {
                return (System.nanoTime() - start) / 1000000f;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}

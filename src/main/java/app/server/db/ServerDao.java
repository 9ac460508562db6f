package app.server.db;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Signal;

import java.util.List;

import u9.g_2;
import u9.w_2;

/**
 * Access to the servers table: single-column updates match rows by ip, and deletes match by type
 * or remove everything.
 */
public interface ServerDao {

    void deleteAll();

    void updateSignal(Signal signal, String ip);

    void updatePosition(int position, String ip);

    void updatePositionSs(int position, String ip);

    w_2 observeSortedServers(int type);

    void insertServers(List<Server> servers);

    g_2 streamSortedServers(int type);

    w_2<List<Server>> observeServersByType(int type);

    void updateType(int type, String ip);

    void deleteByType(int type);

    void updatePing(float ping, String ip);

}

/*
 * Declares the operations on the servers table: per-ip updates of signal, ping, type and the two
 * position columns, a bulk insert, two deletes, and reads returned as RxJava Single or Flowable.
 */
package app.server.db;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Signal;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

public interface ServerDao {

    void deleteAll();

    void updateSignal(Signal signal, String ip);

    void updatePosition(int position, String ip);

    void updatePositionSs(int position, String ip);

    Single getSortedServers(int type);

    void insertServers(List<Server> servers);

    Flowable streamSortedServers(int type);

    Single<List<Server>> getServersByType(int type);

    void updateType(int type, String ip);

    void deleteByType(int type);

    void updatePing(float ping, String ip);

}

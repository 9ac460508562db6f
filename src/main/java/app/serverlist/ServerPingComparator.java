/*
 * Orders Server objects by ascending ping for sorting a raw list; each argument is cast to Server,
 * so any other type throws.
 */
package app.serverlist;

import com.valtavo.lib.data.pojo.Server;

import java.util.Comparator;

public final class ServerPingComparator implements Comparator {
    public static final ServerPingComparator PING_ORDER = new ServerPingComparator();

    @Override
    public final int compare(Object x, Object y) {
        int comp = ((Float) ((Server) x).getPing()).compareTo(((Server) y).getPing());
        return comp;
    }
}

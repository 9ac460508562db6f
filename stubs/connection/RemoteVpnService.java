// Stand-in for the ss library's service interface (IShadowsocksService): the state of the ss core.
package connection;

import android.os.RemoteException;

public interface RemoteVpnService {
    int IDLE = 0;
    int CONNECTING = 1;
    int CONNECTED = 2;
    int STOPPED = 4;

    int getState() throws RemoteException;
}

// Stand-in for the OpenVPN library's status callback interface (AIDL, written by hand; in-process binding only).
package de.blinkt.openvpn.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenVPNStatusCallback extends IInterface {

    /** A new state: state is the OpenVPN state name (e.g. CONNECTED), level the VpnLevel name. */
    void newStatus(String uuid, String state, String message, String level) throws RemoteException;

    /** The connection's time left, in ms. */
    void timeTick(long remaining) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNStatusCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

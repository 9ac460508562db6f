// Stand-in for the OpenVPN library's API service interface (AIDL, written by hand; in-process binding only).
package de.blinkt.openvpn.api;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenVPNAPIService extends IInterface {

    /** An intent to ask the user to allow packageName to control the VPN, or null when allowed. */
    Intent prepare(String packageName) throws RemoteException;

    /** The system's VPN permission intent, or null when the permission is held. */
    Intent prepareVPNService() throws RemoteException;

    void registerStatusCallback(IOpenVPNStatusCallback callback) throws RemoteException;

    void unregisterStatusCallback(IOpenVPNStatusCallback callback) throws RemoteException;

    void setDisallowedApps(String[] packageNames) throws RemoteException;

    void startVPN(String inlineConfig) throws RemoteException;

    void setProfileName(String name) throws RemoteException;

    void startProfile(String profileUuid) throws RemoteException;

    void disconnect() throws RemoteException;

    void setForegrounded(boolean foregrounded) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNAPIService {
        private static final String DESCRIPTOR = "de.blinkt.openvpn.api.IOpenVPNAPIService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind binder; only a binder of this process is served. */
        public static IOpenVPNAPIService asInterface(IBinder binder) {
            return binder == null ? null : (IOpenVPNAPIService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

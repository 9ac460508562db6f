/*
 * Defines a Binder contract through which another process hands over a certificate, an extra
 * bundle and signatures over given bytes. On the serving side, Stub reads each incoming
 * transaction, dispatches by code to the abstract methods and writes the result into the reply. On
 * the calling side, Proxy packs the arguments behind the interface token, sends them to the remote
 * binder and reads the result back. Both sides must write and read fields in the same order: a
 * string, then the byte array, then for code 4 a presence int and the bundle.
 */
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ExternalCertificateProvider extends IInterface {
    byte[] getCertificate();

    byte[] sign(byte[] data) throws RemoteException;

    byte[] signWithParams(byte[] data, Bundle bundle) throws RemoteException;

    /**
     * Stub extends Binder, so an instance of a concrete subclass is itself the binder that
     * asBinder returns and that can be handed to other processes.
     */
    abstract class Stub extends Binder implements ExternalCertificateProvider {
        public static final int protocolVersion = 0;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Declared before the dispatch so that both branches of the code 4 presence check can
            // assign it.
            Bundle _arg1;
            // Only codes in the user range carry the interface token, so checking it
            // here turns away a caller bound to another interface before any argument is read.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface("de.blinkt.openvpn.core.ExternalCertificateProvider");
            }
            // The Binder interface query code is outside that range, so it gets the
            // descriptor back with no token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString("de.blinkt.openvpn.core.ExternalCertificateProvider");
                return true;
            }
            // Codes map to methods as 1 sign, 2 getCertificate, 3 getBundle and 4 signWithParams;
            // the leading string is read and dropped only to move past it to the byte array the
            // proxy writes next.
            if (code == 1) {
                data.readString();
                byte[] _arg0 = data.createByteArray();
                byte[] _result = sign(_arg0);
                reply.writeNoException();
                reply.writeByteArray(_result);
                return true;
            } else if (code == 2) {
                data.readString();
                byte[] _result2 = getCertificate();
                reply.writeNoException();
                reply.writeByteArray(_result2);
                return true;
            } else if (code == 3) {
                data.readString();
                Bundle _result3 = getBundle();
                reply.writeNoException();
                // The 1 marks a non-null bundle ahead of its contents, the same convention code 4
                // checks on the way in.
                reply.writeInt(1);
                _result3.writeToParcel(reply, 1);
                return true;
            } else if (code != 4) {
                // Codes outside the four handled here are passed to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                data.readString();
                byte[] _arg02 = data.createByteArray();
                // A zero flag means the caller sent no bundle, so signWithParams receives null;
                // otherwise the bundle follows and is rebuilt through Bundle.CREATOR.
                if (data.readInt() != 0) {
                    _arg1 = Bundle.CREATOR.createFromParcel(data);
                } else {
                    _arg1 = null;
                }
                byte[] _result4 = signWithParams(_arg02, _arg1);
                reply.writeNoException();
                reply.writeByteArray(_result4);
                return true;
            }
        }

        /**
         * Each call obtains two parcels, writes the token and fields in the order Stub reads them,
         * and blocks on transact with flags 0; the finally block recycles both parcels even when
         * transact or readException throws.
         */
        public static class Proxy implements ExternalCertificateProvider {
            /**
             * Must point at the remote binder before any call, since every transaction goes
             * through it.
             */
            public IBinder remote;

            @Override // de.blinkt.openvpn.core.ExternalCertificateProvider, android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // de.blinkt.openvpn.core.ExternalCertificateProvider
            public byte[] signWithParams(byte[] data, Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("de.blinkt.openvpn.core.ExternalCertificateProvider");
                    _data.writeString(null);
                    _data.writeByteArray(data);
                    // Writes the presence flag as 1 ahead of the bundle, which the code 4 branch
                    // checks before rebuilding it.
                    _data.writeInt(1);
                    params.writeToParcel(_data, 0);
                    this.remote.transact(4, _data, _reply, 0);
                    // Rethrows an exception recorded by the remote side; on success Stub has
                    // written the no-exception marker first, so the byte array follows.
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // de.blinkt.openvpn.core.ExternalCertificateProvider
            public byte[] getCertificate() {
                throw null;
            }

            @Override // de.blinkt.openvpn.core.ExternalCertificateProvider
            public byte[] sign(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("de.blinkt.openvpn.core.ExternalCertificateProvider");
                    _data.writeString(null);
                    _data.writeByteArray(data);
                    // Code 1 selects the sign branch in Stub, which expects the dropped string and
                    // then the byte array.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // de.blinkt.openvpn.core.ExternalCertificateProvider
            public Bundle getBundle() {
                throw null;
            }
        }
    }

    /**
     * Has no binder behind it: asBinder returns null, and sign, signWithParams and getBundle
     * return null without doing any work.
     */
    class Default implements ExternalCertificateProvider {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // de.blinkt.openvpn.core.ExternalCertificateProvider
        public byte[] sign(byte[] data) {
            return null;
        }

        @Override // de.blinkt.openvpn.core.ExternalCertificateProvider
        public byte[] signWithParams(byte[] data, Bundle params) {
            return null;
        }

        @Override // de.blinkt.openvpn.core.ExternalCertificateProvider
        public byte[] getCertificate() {
            throw null;
        }

        @Override // de.blinkt.openvpn.core.ExternalCertificateProvider
        public Bundle getBundle() {
            return null;
        }
    }

    class _Parcel {
    }

    Bundle getBundle();
}

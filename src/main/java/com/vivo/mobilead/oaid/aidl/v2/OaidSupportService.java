/*
 * Declares a binder contract that fetches an identifier string and reports whether the remote side
 * supports it. Stub.asInterface prefers an in-process implementation found under the decoded
 * descriptor and otherwise wraps the binder in Proxy2. Each Proxy2 method writes an interface
 * token, sends its own transaction code (1 for getOAID, 3 for isSupport) and reads the reply. When
 * the call goes unhandled and Proxy2.instance holds a default, that object answers instead.
 */
package com.vivo.mobilead.oaid.aidl.v2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public interface OaidSupportService extends IInterface {

    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    abstract class Stub extends Binder implements OaidSupportService {

        public static OaidSupportService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 190));
            // The instanceof check keeps a local object registered under this descriptor from
            // being cast unless it really implements this interface.
            if (iin != null && iin instanceof OaidSupportService) {
                return (OaidSupportService) iin;
            }
            return new Stub.Proxy2(binder);
        }

        public static OaidSupportService getDefaultImpl() {
            // Shared by every Proxy2 of this interface; while it is null, neither method can fall
            // back.
            return Stub.Proxy2.instance;
        }

        public static class Proxy2 implements OaidSupportService {
            private IBinder binder;
            public static OaidSupportService instance;

            public Proxy2(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 61));
                    // Transaction code 1 has to agree with the code the remote side assigns to
                    // this call.
                    boolean _status = this.binder.transact(1, _data, _reply, 0);
                    if (!_status && OaidSupportService.Stub.getDefaultImpl() != null) {
                        return OaidSupportService.Stub.getDefaultImpl().getOAID();
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(StringDecryptor.decrypt2(new byte[]{90, 119, 104, 108, 83, 122, 70, 69, 76, 81, 78, 110, 65, 110, 81, 100, 102, 104, 116, 121, 70, 109, 85, 65, 99, 103, 82, 116, 68, 109, 116, 70, 68, 69, 103, 116, 87, 122, 74, 82, 78, 70, 48, 53, 99, 66, 53, 113, 68, 51, 48, 98, 101, 104, 108, 56, 10}, 4));
                    // This call sends code 3, not 2; the value must match what the remote side
                    // expects for isSupport.
                    boolean _status = this.binder.transact(3, _data, _reply, 0);
                    if (!_status && OaidSupportService.Stub.getDefaultImpl() != null) {
                        return OaidSupportService.Stub.getDefaultImpl().isSupport();
                    }

                    _reply.readException();
                    // The answer arrives as an int; 0 gives false and any other value, e.g. 1,
                    // gives true.
                    _result = 0 != _reply.readInt();
                } finally {
                    // Parcels return to the pool on every exit path, including the delegated
                    // return and a rethrown remote exception.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}

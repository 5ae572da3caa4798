/*
 * Declares a binder contract with a single call that fetches an identifier string from a remote
 * service. Stub.asInterface returns an in-process implementation when one is registered under the
 * decoded descriptor and otherwise wraps the binder in Proxy2. Proxy2's getOAID writes the token,
 * sends transaction code 1 and reads back a string.
 */
package com.vivo.mobilead.oaid.aidl.v2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public interface OaidIdService extends IInterface {

    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements OaidIdService {

        public static OaidIdService asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy that would fail on first use.
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 37));
            if (iin != null && iin instanceof OaidIdService) {
                return (OaidIdService) iin;
            }
            return new Stub.Proxy2(binder);
        }

        public static OaidIdService getDefaultImpl() {
            return Stub.Proxy2.instance;
        }

        public static class Proxy2 implements OaidIdService {
            private IBinder binder;
            public static OaidIdService instance;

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
                    _data.writeInterfaceToken(StringDecryptor.decrypt2(new byte[]{}, 240));
                    boolean _status = this.binder.transact(1, _data, _reply, 0);
                    // transact returns false when the call is not handled; only then, and only if
                    // a default sits in Proxy2.instance, is the call delegated to it.
                    if (!_status && OaidIdService.Stub.getDefaultImpl() != null) {
                        return OaidIdService.Stub.getDefaultImpl().getOAID();
                    }

                    // Surfaces an exception written by the remote side before the string is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Recycled in finally so the pooled parcels are returned even on the delegated
                    // return.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}

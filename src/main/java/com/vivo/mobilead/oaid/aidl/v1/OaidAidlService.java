/*
 * Defines a client-side binder contract with two calls: one asks whether the remote side supports
 * the identifier, and the other fetches it as a string. Stub.asInterface turns an IBinder into a
 * usable object, preferring a same-process implementation and otherwise wrapping the binder in
 * Proxy2. Proxy2 packs each call into a Parcel under a decoded interface token, sends it with a
 * fixed transaction code and unpacks the reply. When a transaction goes unhandled and a default
 * object has been stored in Proxy2.instance, the call is forwarded to that object instead.
 */
package com.vivo.mobilead.oaid.aidl.v1;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public interface OaidAidlService extends IInterface {

    boolean isSupported() throws RemoteException;

    String getOaid() throws RemoteException;

    abstract class Stub extends Binder implements OaidAidlService {

        /**
         * Returns null for a null binder, so callers can test the result before calling through
         * it.
         */
        public static OaidAidlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A local object registered under the decoded descriptor means the service runs in
            // this process, so it is returned directly with no marshalling.
            IInterface iin = binder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 143));
            if (iin != null && iin instanceof OaidAidlService) {
                return (OaidAidlService) iin;
            }
            return new Proxy2(binder);
        }

        public static OaidAidlService getDefaultImpl() {
            // Reads the shared static slot, which is null until some code assigns Proxy2.instance;
            // while it is null the proxies skip the fallback.
            return Proxy2.instance;
        }


        public static class Proxy2 implements OaidAidlService {
            private IBinder binder;
            public static OaidAidlService instance;

            public Proxy2(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String result;

                try {
                    obtain.writeInterfaceToken(StringDecryptor.decrypt2(new byte[]{}, 8));
                    // Transaction code 1 must match the remote side's numbering for this call. The
                    // reply is read when transact reports success, or when there is no default to
                    // fall back to; only a false result with a stored default reroutes the call.
                    if (binder.transact(1, obtain, obtain2, 0) || OaidAidlService.Stub.getDefaultImpl() == null) {
                        // Rethrows any exception the remote side wrote at the head of the reply
                        // before the payload is read.
                        obtain2.readException();
                        result = obtain2.readString();
                    } else {
                        return OaidAidlService.Stub.getDefaultImpl().getOaid();
                    }

                } finally {
                    // Both parcels come from a shared pool and go back on every path, including
                    // the early return and thrown exceptions.
                    obtain2.recycle();
                    obtain.recycle();
                }

                return result;

            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean result;
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{-115, -30, -113, -95, -44, -69, -33, -74, -59, -21, -124, -12, -111, -1, -101, -2, -120, -31, -126, -25, -55, -88, -63, -91, -55, -25, -88, -40, -67, -45, -105, -14, -124, -19, -114, -21, -94, -58, -93, -51, -71, -48, -74, -33, -70, -56, -101, -2, -116, -6, -109, -16, -107}, 238));
                    if (binder.transact(2, obtain, obtain2, 0) || OaidAidlService.Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        // The boolean crosses the binder as an int, so any nonzero value, e.g. 1,
                        // reads as true and 0 reads as false.
                        result = obtain2.readInt() != 0;
                    } else {
                        return OaidAidlService.Stub.getDefaultImpl().isSupported();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }

                return result;
            }
        }
    }
}

/*
 * Reads an identifier from a bound service over raw Binder IPC. readId binds to a decoded package
 * and class, sending the caller's package name as an extra, then blocks until the connection
 * callback hands over the binder through a one-slot queue. It sends transaction code 3 with a
 * decoded interface token, reads the reply's exception header and then one string, and unbinds. A
 * refused bind returns the empty string.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public final class ServiceIdReader extends IdProvider {
    private ServiceConnection connection;
    private final Context context;

    /**
     * Capacity 1 hands the single binder from the callback thread to the thread waiting in readId.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

    public ServiceIdReader(Context context) {
        connection = new ServiceConnection() {
            @Override
            public final void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public final void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    // put blocks while the slot is full; an interrupt is swallowed and leaves the
                    // queue unchanged.
                    binderQueue.put(binder);
                } catch (InterruptedException e) {
                }
            }
        };
        this.context = context;
    }

    @Override
    public final String readId() {

        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode(new byte[]{}, 46), StringDecryptor.decrypt2(new byte[]{}, 237));

        intent.setAction(StringDecoder.decode(new byte[]{}, 148));

        String pkg = context.getPackageName();
        intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 177), pkg);

        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
        // running.
        if (context.bindService(intent, connection, 1)) {

            try {

                // Blocks with no time limit until onServiceConnected delivers the binder.
                IBinder binder = binderQueue.take();
                Parcel dt = Parcel.obtain();
                Parcel dp = Parcel.obtain();

                String str = "";

                try {
                    dt.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 163));

                    binder.transact(3, dt, dp, 0);
                    // readException rethrows any exception the remote side wrote into the reply,
                    // which the catch below turns into cleanup and a return of whatever str holds.
                    dp.readException();
                    str = dp.readString();

                } catch (Throwable th) {
                    // Both parcels are recycled and the service unbound on this failure path just
                    // as on success.
                    dt.recycle();
                    dp.recycle();

                    context.unbindService(connection);

                    return str;
                }

                dt.recycle();
                dp.recycle();

                context.unbindService(connection);

                return str;

            } catch (Exception e) {
            }

        }

        return "";
    }

}

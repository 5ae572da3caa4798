/*
 * Gets an identifier string from a bound service through a raw binder transaction. The constructor
 * sets up a one-slot queue and a connection callback. getId binds to the service and blocks until
 * the callback puts the binder into that queue. It then sends transaction 3 with an interface
 * token, reads a string from the reply and unbinds. A failed bind, an interruption or a
 * transaction error leaves the empty default.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public final class BoundServiceIdProvider extends IdProvider {
    private ServiceConnection serviceConnection;
    /**
     * The queue holds one binder, so a second put blocks until getId has taken the first one.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue;
    private Context context;

    public BoundServiceIdProvider(Context c) {
        super();
        binderQueue = new LinkedBlockingQueue<>(1);
        // Hands the connected binder over to the thread waiting in getId()
        serviceConnection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    binderQueue.put(service);
                } catch (Exception e) {
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName name) {
            }
        };

        context = c;
    }

    @Override
    public final String getId() {
        final Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, 249));
        intent.setComponent(new ComponentName(StringDecryptor.decrypt(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 253)));
        // Flag 1 is BIND_AUTO_CREATE, which starts the service if needed; a false result skips
        // everything and returns "".
        boolean get = context.bindService(intent, serviceConnection, 1);
        String id = "";
        if (get) {
            IBinder peekBinder;
            try {
                // Blocks until the service connection delivers the binder
                peekBinder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 53));
                    // readException rethrows a failure reported by the remote side, and the catch
                    // below turns it into the empty default.
                    peekBinder.transact(3, data, reply, 0);
                    reply.readException();
                    id = reply.readString();
                } catch (Throwable th) {
                }
                // Recycling happens after the inner try so that both parcels go back to the pool
                // even when the transaction throws.
                data.recycle();
                reply.recycle();
            } catch (Exception e) {
            } finally {
                // Runs in finally so that the binding is released whether the read succeeded or
                // failed.
                context.unbindService(serviceConnection);
            }
        }
        return id;
    }
}

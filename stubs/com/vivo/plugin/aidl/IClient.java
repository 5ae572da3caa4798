/*
 * Stand-in for the vendor's service app (outside this project): its AIDL interface, with only the members the SDK copy
 * calls. The service app is not on this machine; nothing binds to it here.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IClient extends IInterface {
    void doCommandCallback(int commandId, String data);

    /**
     * Binder calls skip doCommandCallback; generated Stubs dispatch them.
     */
    abstract class Stub extends Binder implements IClient {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

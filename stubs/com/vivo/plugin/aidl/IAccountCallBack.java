/*
 * Stand-in for the vendor's service app (outside this project): its AIDL interface, with only the members the SDK copy
 * calls. The service app is not on this machine; nothing binds to it here.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IAccountCallBack extends IInterface {
    void loginCancel();

    void loginResult(String openId, String accessToken, String userInfo);

    void updateCancel();

    /**
     * Lacking onTransact, binder calls skip these methods, unlike generated Stubs.
     */
    abstract class Stub extends Binder implements IAccountCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

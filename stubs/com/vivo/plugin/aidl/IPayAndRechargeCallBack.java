/*
 * Stand-in for the vendor's service app (outside this project): its AIDL interface, with only the members the SDK copy
 * calls. The service app is not on this machine; nothing binds to it here.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IPayAndRechargeCallBack extends IInterface {
    void payResult(String transNo, boolean success, String errorCode, String channelOrderNo, String productInfo);

    void rechargeResult(String transNo, boolean success, String errorCode, String channelOrderNo, String productInfo);

    /**
     * Lacking onTransact, binder calls skip payResult and rechargeResult, unlike generated Stubs.
     */
    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Stand-in for the vendor's service app (outside this project): its AIDL interface, with only the members the SDK copy
 * calls. The service app is not on this machine; nothing binds to it here.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ExecuteServiceAIDL extends IInterface {
    void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                          int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException;

    void registerClient(IClient client, String packageName, String clientId, int clientMode, int sdkVersion)
            throws RemoteException;

    void registerProcessDeath(IBinder token, String packageName) throws RemoteException;

    void doCommand(int commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException;

    boolean checkApkAbility(String ability, String arg1, String arg2) throws RemoteException;

    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        static final String DESCRIPTOR = "com.vivo.plugin.aidl.ExecuteServiceAIDL";

        /**
         * A binder from another process has no local interface, so this gives null, unlike
         * AIDL-generated code, which wraps it in a proxy.
         */
        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            return binder == null ? null : (ExecuteServiceAIDL) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

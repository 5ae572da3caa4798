/*
 * Binds to a fixed service component and makes one Binder call that sends this app's package name,
 * a hex digest of its first signing certificate and a query string, then returns the reply string.
 * The ServiceConnection fills the shared remote field, which bindAndQuery reads after a fixed
 * sleep. queryRemote computes the digest once and caches it in signatureHash. bindAndQuery must
 * run off the main thread because it blocks while waiting for the connection.
 */
package signing.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import java.security.MessageDigest;
import java.util.Objects;

public class SignedServiceClient {

    public final Context context;

    /**
     * Lower-case hex digest of the first signature, filled on the first queryRemote call; it stays
     * null if the lookup or hashing fails, and is then tried again on the next call.
     */
    public String signatureHash;

    /**
     * Null until onServiceConnected runs, and null again after a disconnect.
     */
    public RemoteService remote;

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            remote = new RemoteService(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remote = null;
        }
    };

    public SignedServiceClient(Context context) {
        String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
        this.context = context;
    }

    /**
     * Returns null when binding fails, when no connection arrives during the wait, or when any
     * Throwable is caught. The callback runs only after a query was made, and may then receive
     * null.
     */
    public String bindAndQuery(Callbacks.ResultCallback callback) {
        // 若在主线程执行，抛出异常
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException((String) StringDecoder.decode(16777217, 0, 0L, "",
                    new byte[]{}));
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName((String) StringDecoder.decode(16777217, 0, 0L, "",
                new byte[]{}), (String) StringDecoder.decode(16777217, 0, 0L, "",
                new byte[]{})));
        intent.setAction((String) StringDecoder.decode(16777217, 0, 0L, "",
                new byte[]{}));
        String simulateToken = null;
        boolean bound = false;
        try {
            // 1. 绑定服务
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

            if (bound) {
                try {
                    // 2. 等待服务连接
                    SystemClock.sleep(3000);
                } catch (Exception ignored) {
                }

                // 3. 查询远端服务
                RemoteService service = remote;
                if (service != null) {
                    simulateToken = queryRemote(service, (String) StringDecoder.decode(16777217,
                            0, 0L, "", new byte[]{}));

                    // 4. 回调提供的Token值
                    if (callback != null) {
                        callback.onResult(simulateToken);
                    }
                }
            }
        } catch (Throwable e) {
            String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
        } finally {
            // 仅在绑定成功时解绑
            if (bound) {
                // Runs on every exit path, including a caught Throwable, as long as bindService
                // succeeded.
                context.unbindService(connection);
            }
        }
        return simulateToken;
    }

    public final String queryRemote(RemoteService remote, String query) {
        String packageName = context.getPackageName();
        if (signatureHash == null) {
            Signature[] signatures = null;
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            } catch (Exception e) {
                // Ignore
            }

            String digestHex = null;
            if (signatures != null && signatures.length > 0) {
                byte[] sigData = signatures[0].toByteArray();
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance((String) StringDecoder.decode(
                            16777217, 0, 0L, "", new byte[0]));
                    if (messageDigest != null) {
                        byte[] digest = messageDigest.digest(sigData);
                        StringBuilder hex = new StringBuilder();
                        for (byte d : digest) {
                            // Setting bit 8 forces three hex digits, so substring(1, 3) always
                            // yields two. For example, 0x0A becomes "10a" and then "0a", and -1 is
                            // masked to 0xff, becoming "1ff" and then "ff".
                            String hexByte = Integer.toHexString((d & 0xff) | 0x100).substring(1, 3);
                            hex.append(hexByte);
                        }
                        digestHex = hex.toString();
                    }
                } catch (Exception ignored) {
                }
            }
            signatureHash = digestHex;
        }

        String hash = signatureHash;
        Objects.requireNonNull(remote);
        // 通过 Binder 发起跨进程调用（事务码 1）
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result;
        try {
            data.writeInterfaceToken((String) StringDecoder.decode(16777217, 0, 0L, "",
                    new byte[]{}));
            data.writeString(packageName);
            data.writeString(hash);
            data.writeString(query);
            // Flags 0 make this a two-way call that waits for the reply.
            remote.binder.transact(1, data, reply, 0);
            // Rethrows an exception written by the remote side; the catch below turns it into a
            // null result.
            reply.readException();
            result = reply.readString();
        } catch (Exception e) {
            String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
            result = null;
        } finally {
            // Both parcels are recycled whether the call succeeds or throws.
            data.recycle();
            reply.recycle();
        }
        return result;
    }
}

/*
 * Asks UpdateRequest for an upgrade offer and, when one arrives while the device is on Wi-Fi,
 * passes the PluginInfo to ApkInstaller for download and install; off Wi-Fi the offer is only
 * logged.
 */
package com.vivo.unionsdk.module.plugin.update;

import android.content.Context;

import com.vivo.unionsdk.module.plugin.update.model.PluginInfo;
import com.vivo.unionsdk.dynamic.install.ApkInstaller;
import com.vivo.unionsdk.dynamic.install.UpdateRequest;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class UpdateChecker {
    /**
     * Installs a given PluginInfo without a server check; checkUpdate reaches the same
     * ApkInstaller call through this method.
     */
    public static void handleUpdate(Context ctx, PluginInfo info) {
        dispatchUpdate(ctx, info);
    }

    private static void dispatchUpdate(Context ctx, PluginInfo info) {
        ApkInstaller.downloadAndInstall(ctx, info);
    }

    public static void checkUpdate(final Context ctx) {
        UpdateRequest.requestUpdateInfo(ctx, new UpdateRequest.UpdateCallback() {
            @Override
            public void onResult(PluginInfo info) {
                // Guards against a null info, which ends in a debug log.
                if (info == null) {
                    String tag = StringDecryptor.decrypt2(new byte[]{}, 143);

                    String message = StringDecryptor.decrypt2(new byte[]{}, 56);
                    LOG.d(tag, message);

                    return;
                }

                String tag = StringDecryptor.decrypt2(new byte[]{}, 10);

                String message = StringDecoder.decode(new byte[]{}, 28) + info.packageName;
                LOG.d(tag, message);

                // The update is only fetched automatically over Wi-Fi
                if (NetworkUnit.isWifiConnected(ctx)) {
                    String tag2 = StringDecoder.decode(new byte[]{}, 107);
                    String message2 = StringDecryptor.decrypt2(new byte[]{}, 79);

                    LOG.d(tag2, message2);

                    // The Wi-Fi state is read when the reply arrives, not when checkUpdate was
                    // called.
                    handleUpdate(ctx, info);
                }

            }
        });
    }
}

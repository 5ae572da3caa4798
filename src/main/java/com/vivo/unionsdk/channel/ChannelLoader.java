/*
 * Reads the app's distribution channel from its own installed APK on a worker thread and reports
 * the result through a callback. readChannel posts a ReadTask. The task picks a reader based on
 * the package's mode and passes either the channel string or an empty string to the callback.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;

import com.vivo.unionsdk.login.SdkStartupManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ChannelLoader {
    public static void readChannel(Context context, ChannelInfoCallback listener) {
        String packageName = context.getPackageName();
        ThreadUtils.runOnWorkerThread(new ReadTask(context, packageName, listener));
    }

    public static class ReadTask extends SafetyTask {
        private final Context context;
        private final ChannelInfoCallback callback;
        private final String packageName;

        public ReadTask(Context context, String pkg, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = pkg;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // With no callback there is no one to report to, so the APK is not read at all.
            if (callback == null) {
                return;
            }
            try {
                // sourceDir is the path of the installed APK. If the package is not found, the
                // exception lands in the catch and an empty channel is reported.
                File appFile = new File(context.getPackageManager().
                        getApplicationInfo(packageName, 0).sourceDir);

                int signType = ChannelReaderUtil.getMode(appFile, packageName);

                // The generic result is kept unless the mode is 1 or 2; in those cases it is
                // replaced by the result of the matching V1 or V2 reader.
                ChannalInfo chan = ChannelReaderUtil.readChannel(appFile, packageName);
                if (signType == 1) {
                    chan = V1ChannelReader.readChannel(appFile, packageName);
                } else if (signType == 2) {
                    chan = V2ChannelReader.readChannl(appFile, packageName);
                }

                // An invalid result is turned into an empty channel only while the startup manager
                // is enabled. Otherwise the invalid result's channel is passed on unchanged.
                if (!chan.isRight() && SdkStartupManager.getInstance().isEnabled()) {
                    if (chan.mException != null) {
                        LOG.i(StringDecoder.decode(new byte[]{},103),
                                StringDecoder.decode(new byte[]{}, 2),
                                chan.mException);
                    } else {
                        LOG.i(StringDecryptor.decrypt2(new byte[]{}, 162),
                                StringDecryptor.decrypt2(new byte[]{}, 147));
                    }
                    callback.onReadResult("");
                    return;
                }

                String channel = chan.getChannel();
                LOG.i(StringDecoder.decode(new byte[]{},41), StringDecryptor.decrypt2(new byte[]{}, 29) + channel);
                callback.onReadResult(channel);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{},47),
                        StringDecryptor.decrypt2(new byte[]{}, 209), e);
                // Any exception while locating or reading the APK is logged and reported as an
                // empty channel, so the caller never receives the exception.
                callback.onReadResult("");
            }
        }
    }
}

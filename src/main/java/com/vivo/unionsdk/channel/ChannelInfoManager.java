/*
 * A singleton that gets the app's channel string, caches it in FlagStore, reports it, and answers
 * registered callbacks on the main thread. init must run first. It loads the stored value or
 * starts ChannelLoader.readChannel, and fetchChannelInfo can start NetChannelReader. Both readers
 * receive this manager as their callback, and onReadResult stores, saves and reports the value. If
 * callbacks are waiting, onReadResult then calls requestChannelInfo, whose result sets
 * channelStatus. notifyCallbacks then gives one string to every queued callback and empties the
 * queue.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.FlagStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.deviceinfo.ReportUtils;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class ChannelInfoManager implements ChannelInfoCallback {
    private Context context;
    private String channelInfo;
    /**
     * Set once a channel has been accepted from storage or from the first read result. While it is
     * set, further read results are ignored.
     */
    private AtomicBoolean channelReady = new AtomicBoolean(false);
    /**
     * Stops fetchChannelInfo from starting a second network read until onReadResult clears it.
     */
    private AtomicBoolean requestInProgress = new AtomicBoolean(false);
    /**
     * Takes the value 2 for request result code 0, 1 for code 1 (also persisted), and 0 otherwise.
     * init restores the saved value.
     */
    private int channelStatus = 0;
    private String cachedChannel = null;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * notifyCallbacks clears this list after delivery, so each registration is answered and then
     * dropped.
     */
    private List<ChannelInfoCallback> callbacks = new Vector();

    public interface SendResultCallback {
        void onResult(int resultCode, String channel);
    }

    private ChannelInfoManager() {
    }

    /**
     * The JVM initializes INSTANCE lazily and thread-safely on the first getInstance call.
     */
    public static class InstanceHolder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return INSTANCE;
        }
    }

    public static ChannelInfoManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getChannelInfo() {
        return this.channelInfo;
    }

    /**
     * Returns early if a channel is already known, init has not set a context, or a read is
     * already running. Clearing channelReady lets the coming onReadResult be accepted instead of
     * ignored.
     */
    public void fetchChannelInfo() {
        if (!TextUtils.isEmpty(this.channelInfo)) {
            return;
        }
        if (this.context == null) {
            return;
        }
        if (this.requestInProgress.get()) {
            return;
        }
        this.channelReady.set(false);
        this.requestInProgress.set(true);
        NetChannelReader.getChannelInfo(this.context, this.context.getPackageName(), this);
    }

    public void init(Context context) {
        // The application context keeps the singleton from holding a shorter-lived context.
        this.context = context.getApplicationContext();
        this.channelInfo = FlagStore.getInstance(this.context).getChannelInfo();
        // With nothing stored, channelStatus stays 0 and channelReady stays false until the read
        // result arrives.
        if (TextUtils.isEmpty(this.channelInfo)) {
            ChannelLoader.readChannel(this.context, this);
            return;
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 102));
        // A stored channel counts as ready at once. Its saved status is restored, and it is not
        // reported again.
        this.channelReady.set(true);
        this.channelStatus = FlagStore.getInstance(this.context).getChannelStatus();
    }

    @Override
    public void onReadResult(String channel) {
        LOG.d(StringDecoder.decode(new byte[]{}, 87), StringDecryptor.decrypt2(new byte[]{}, 87) + this.callbacks.size());
        // The flag is cleared before the ready check, so a later fetchChannelInfo can run even
        // when this result is ignored.
        this.requestInProgress.set(false);
        if (this.channelReady.get()) {
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 43));
            return;
        }
        this.channelReady.set(true);
        // An empty result is still accepted. reportChannelInfo then sends nothing, and waiting
        // callbacks get "" unless the status is 1.
        this.channelInfo = channel;
        FlagStore.getInstance(this.context).saveChannelInfo(channel);
        reportChannelInfo();
        if (this.callbacks.size() > 0) {
            requestChannelInfo();
        }
    }

    private void reportChannelInfo() {
        // The channel goes to the server only when it is non-empty and dynamic mode is off.
        if (!TextUtils.isEmpty(this.channelInfo) && !DynamicClient.getInstance().isDynamicMode()) {
            SendChannelInfoCommand sendChannelInfoCommand = new SendChannelInfoCommand();
            sendChannelInfoCommand.setParams(this.channelInfo);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), sendChannelInfoCommand);
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 31), StringDecryptor.decrypt2(new byte[]{}, 223) + this.channelInfo);
        }
    }

    public void registerCallback(ChannelInfoCallback channelInfoCallback) {
        this.callbacks.add(channelInfoCallback);
        // Before the channel is ready, the callback only waits in the list for onReadResult. With
        // status 1, it is answered directly, and notifyCallbacks substitutes channelInfo for the
        // passed value.
        if (this.channelReady.get()) {
            if (this.channelStatus == 1) {
                notifyCallbacks(this.cachedChannel);
            } else {
                requestChannelInfo();
            }
        } else {
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 138), StringDecryptor.decrypt2(new byte[]{}, 101));
        }
    }

    private void requestChannelInfo() {
        if (TextUtils.isEmpty(this.channelInfo)) {
            notifyCallbacks(null);
            return;
        }
        // Every result code ends in notifyCallbacks with the returned channel. For example, code 3
        // sets the status to 0 and is reported with the parameter "3".
        ChannelRequester.requestChannel(this.context.getPackageName(), this.channelInfo, new SendResultCallback() {
            @Override
            public void onResult(int resultCode, String channel) {
                if (resultCode != 0) {
                    if (resultCode != 1) {
                        ChannelInfoManager.this.channelStatus = 0;
                        ReportUtils.reportWithParams(ChannelInfoManager.this.context,
                                StringDecryptor.decrypt2(new byte[]{}, 185), new String[]{String.valueOf(resultCode)});
                    } else {
                        ChannelInfoManager.this.channelStatus = 1;
                        FlagStore.getInstance(ChannelInfoManager.this.context).saveChannelStatus(ChannelInfoManager.this.channelStatus);
                    }
                } else {
                    ChannelInfoManager.this.channelStatus = 2;
                }
                ChannelInfoManager.this.notifyCallbacks(channel);
            }
        });
    }

    /**
     * The size check happens before posting. Callbacks registered before run executes are
     * delivered too.
     */
    private void notifyCallbacks(final String channel) {
        if (this.callbacks.size() == 0) {
            return;
        }
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String result = channel;
                if (result == null) {
                    result = "";
                }
                // With status 1, callbacks receive the locally known channelInfo instead of the
                // passed channel.
                if (ChannelInfoManager.this.channelStatus == 1) {
                    result = ChannelInfoManager.this.channelInfo;
                }
                for (int i = 0; i < ChannelInfoManager.this.callbacks.size(); i++) {
                    ((ChannelInfoCallback) ChannelInfoManager.this.callbacks.get(i)).onReadResult(result);
                }
                // The list is cleared after the loop, so later registrations trigger a fresh
                // request or delivery.
                ChannelInfoManager.this.callbacks.clear();
                LOG.d(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 184) + result);
            }
        });
    }
}

/*
 * Waits for network changes so that pending reports can be sent. On each broadcast it logs. The
 * first time NetworkUtil reports a non-zero network type, it sets hasHandled and tells
 * ReportManager to resume and send its pending reports. Every later broadcast only logs an error
 * and returns.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.NetworkUtil;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * This is a per-instance flag, so a newly created receiver will handle a connection again.
     */
    private boolean hasHandled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 33));
        if (hasHandled) {
            DebugLog.logError(StringDecryptor.decrypt(new byte[]{}, 56), StringDecryptor.decrypt(new byte[]{}, 140));
            return;
        }

        final int networkType = NetworkUtil.getNetworkType(AdSdkManager.getInstance().getContext());
        // A type of 0 leaves hasHandled false, so a later broadcast tries again.
        if (networkType != 0) {
            DebugLog.logInfo(StringDecryptor.decrypt(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 234));
            hasHandled = true;
            ReportManager.getInstance().resume();
            ReportManager.getInstance().reportPending();
        }
    }
}

/*
 * Stand-in for the vendor's channel-reader library (outside this project; no registry serves it), with only the
 * members the SDK copy calls. It finds no channel in the game's package.
 */
package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;

public class NetChannelReader {
    public static void getChannelInfo(Context context, String packageName, ChannelInfoCallback callback) {
        callback.onReadResult("");
    }
}

/*
 * Stand-in for the vendor's channel-reader library (outside this project; no registry serves it), with only the
 * members the SDK copy calls. It finds no channel in the game's package.
 */
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReaderUtil {
    /** The package's signing scheme as far as a channel goes: 0, none found. */
    public static int getMode(File apk, String packageName) {
        return 0;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return new ChannalInfo(null, null);
    }
}

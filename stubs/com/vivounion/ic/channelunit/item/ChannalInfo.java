/*
 * Stand-in for the vendor's channel-reader library (outside this project; no registry serves it), with only the
 * members the SDK copy calls. It finds no channel in the game's package.
 */
package com.vivounion.ic.channelunit.item;

public class ChannalInfo {
    public Exception mException;
    private final String channel;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return channel != null && mException == null;
    }

    public String getChannel() {
        return channel;
    }
}

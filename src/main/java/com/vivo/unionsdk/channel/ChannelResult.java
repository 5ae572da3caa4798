/*
 * Success means the inherited result code is exactly 200; the flag is set separately and defaults
 * to false.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.net.DataResult;

/**
 * The server's answer to a channel report: whether it was taken and whether the channel is flagged.
 */
public class ChannelResult extends DataResult {
    private boolean flag;

    public boolean isSuccess() {
        return getCode() == 200;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}

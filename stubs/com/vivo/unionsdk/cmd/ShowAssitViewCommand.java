/*
 * Stand-in for the command bus of the vendor's service app (outside this project), with only the members the SDK copy
 * calls. The service app is not on this machine: see CommandClient for how it answers.
 */
package com.vivo.unionsdk.cmd;

public class ShowAssitViewCommand extends BaseCommand {
    public ShowAssitViewCommand() {
        super(12);
    }

    public void setCommandParams(int x, int y, boolean fullScreen, String from) {
        params.put("x", String.valueOf(x));
        params.put("y", String.valueOf(y));
        params.put("fullScreen", String.valueOf(fullScreen));
        params.put("from", from);
    }
}

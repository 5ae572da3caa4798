/*
 * Stand-in for the command bus of the vendor's service app (outside this project), with only the members the SDK copy
 * calls. The service app is not on this machine: see CommandClient for how it answers.
 */
package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {
    public HideAssitViewCommand() {
        super(11);
    }

    public void setCommandParams(long delay, String from) {
        params.put("delay", String.valueOf(delay));
        params.put("from", from);
    }
}

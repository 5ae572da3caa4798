/*
 * Stand-in for the command bus of the vendor's service app (outside this project), with only the members the SDK copy
 * calls. The service app is not on this machine: see CommandClient for how it answers.
 */
package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {
    public VivoUnionCommand() {
        super(25);
    }

    public void setCommandParams(String command, String commandParams) {
        params.put("command", command);
        params.put("params", commandParams);
    }
}

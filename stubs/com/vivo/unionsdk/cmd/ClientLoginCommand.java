/*
 * Stand-in for the command bus of the vendor's service app (outside this project), with only the members the SDK copy
 * calls. The service app is not on this machine: see CommandClient for how it answers.
 */
package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {
    public ClientLoginCommand() {
        super(4);
    }

    public void setCommandParams(String clientToken, boolean silent) {
        params.put("clientToken", clientToken);
        params.put("silent", String.valueOf(silent));
    }
}

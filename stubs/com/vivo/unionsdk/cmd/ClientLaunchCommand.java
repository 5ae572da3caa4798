/*
 * Stand-in for the command bus of the vendor's service app (outside this project), with only the members the SDK copy
 * calls. The service app is not on this machine: see CommandClient for how it answers.
 */
package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {
    public ClientLaunchCommand() {
        super(2);
    }

    public void setParams(String clientId, String version) {
        params.put("clientId", clientId);
        params.put("version", version);
    }
}

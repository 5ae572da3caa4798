/*
 * Stand-in for the command bus of the vendor's service app (outside this project), with only the members the SDK copy
 * calls. The service app is not on this machine: see CommandClient for how it answers.
 */
package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {
    public ClientRequestLogoutCommand() {
        super(5);
    }

    public void setCommandParams(int code) {
        params.put("code", String.valueOf(code));
    }
}

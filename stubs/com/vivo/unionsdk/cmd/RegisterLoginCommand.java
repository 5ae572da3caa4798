/*
 * Stand-in for the command bus of the vendor's service app (outside this project), with only the members the SDK copy
 * calls. The service app is not on this machine: see CommandClient for how it answers.
 */
package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {
    public RegisterLoginCommand() {
        super(17);
    }

    public void setCommandParams(String name, String token, String phone, String extra) {
        params.put("name", name);
        params.put("token", token);
        params.put("phone", phone);
        params.put("extra", extra);
    }
}

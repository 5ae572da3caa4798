/*
 * Stand-in for the command bus of the vendor's service app (outside this project), with only the members the SDK copy
 * calls. The service app is not on this machine: see CommandClient for how it answers.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.params.Params;

public class RestoreLoginStateCommand extends BaseCommand {
    public RestoreLoginStateCommand() {
        super(6);
    }

    public void setCommandPrams(Params account) {
        params.put("openId", account.getOpenId());
    }

    public void addParentParam(Params parent) {
        params.put("parentOpenId", parent.getOpenId());
    }
}

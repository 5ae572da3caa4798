/*
 * Stand-in for the command bus of the vendor's service app (outside this project), with only the members the SDK copy
 * calls. The service app is not on this machine: see CommandClient for how it answers.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Asks the service app to open one of its pages (login 2, pay 3/27/39/40/45, exit 31, ...). */
public class JumpCommand extends BaseCommand {
    private final int jumpType;

    public JumpCommand(Activity activity, int jumpType, Map<String, String> extra) {
        super(1);
        this.jumpType = jumpType;
        setParams(extra);
    }

    public int getJumpType() {
        return jumpType;
    }
}

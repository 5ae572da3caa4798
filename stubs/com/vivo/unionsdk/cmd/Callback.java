/*
 * Stand-in for the command bus of the vendor's service app (outside this project), with only the members the SDK copy
 * calls. The service app is not on this machine: see CommandClient for how it answers.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

/** A command that the service app sends back to the game. */
public abstract class Callback extends BaseCommand {
    public Callback(int commandKey) {
        super(commandKey);
    }

    public abstract void doExec(Context context, boolean isSync);
}

/*
 * Stand-in for the command bus of the vendor's service app (outside this project), with only the members the SDK copy
 * calls. The service app is not on this machine: see CommandClient for how it answers.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

/** The service app's side of the bus; it knows no game here. */
public class CommandServer {
    private static final CommandServer INSTANCE = new CommandServer();

    public static CommandServer getInstance(Context context) {
        return INSTANCE;
    }

    public int getAppType(String packageName) {
        return -1;
    }
}

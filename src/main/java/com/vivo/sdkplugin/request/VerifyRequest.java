/*
 * Command that sets only the fixed code 50202 on the base command.
 */
package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

/**
 * Asks the service app to verify the game's plugin (client id, token, signature, params).
 */
public class VerifyRequest extends BaseCommand {
    public VerifyRequest() {
        super(50202);
    }
}

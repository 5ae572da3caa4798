/*
 * Command that sets only the fixed code 50203 on its base.
 */
package com.vivo.sdkplugin.pay;

import com.vivo.unionsdk.cmd.BaseCommand;

/**
 * Asks the service app for the order of the verify payment.
 */
public class PayPluginParam extends BaseCommand {
    public PayPluginParam() {
        super(50203);
    }
}

/*
 * Handles call names that CallFactory does not recognise: it only logs an error with the call name
 * appended and never invokes the call's callback.
 */
package com.vivo.unionsdk.call.realname;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 功能：无效的call的处理
 *
 */
public class UnknownCall implements CallHandler {

    @Override public void handle(ISdkClient sdkClient, SdkCall sdkCall) {
        String log = StringDecoder.decode(new byte[]{}, 31) + sdkCall.getCall();
        LOG.e(StringDecryptor.decrypt(new byte[]{}, 171), log);
    }

}

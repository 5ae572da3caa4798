/*
 * Reads a result code from the callback parameters and reports it to SdkCore, but only when
 * executed synchronously; asynchronous calls do nothing.
 */
package com.vivo.sdkplugin.callbacks;

import android.content.Context;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.login.SdkCore;
import com.vivo.unionsdk.utils.LOG;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class ResultCallback extends Callback {
    
    public ResultCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean isSync) {
        if (isSync) {
            // 103 is only a starting value: the try and catch paths both overwrite it, so it is
            // reported only if a Throwable that is not an Exception escapes.
            int code = 103;
            try {
                String check = getParam(StringDecryptor.decrypt(new byte[]{}, 85));
                String ret = getParam(StringDecoder.decode(new byte[]{}, 127));
                LOG.d(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 16) + check + StringDecryptor.decrypt(new byte[]{}, 88) + ret);
                // Integer.valueOf throws NumberFormatException for null or non-numeric text such
                // as "abc", which reports 104 instead; a ret of "0" reports 0.
                code = Integer.valueOf(ret);
            } catch (Exception e) {
                code = 104;
                LOG.e(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 183) + e);
            } finally {
                // The status is reported whether parsing succeeded or not
                SdkCore.getInstance().notifyGamePluginResult(code);
            }
        }
    }
}

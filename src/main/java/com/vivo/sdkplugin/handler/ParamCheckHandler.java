/*
 * Validates a PluginContext before the action continues by testing its fields in a fixed order,
 * where the first missing one sets the error text. With no error it calls proceed(); otherwise it
 * logs a prefixed message and reports failure code 100 through AuthVerifier, so the action stops
 * here.
 */
package com.vivo.sdkplugin.handler;

import android.text.TextUtils;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.unionsdk.login.AuthVerifier;
import com.vivo.unionsdk.utils.LOG;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ParamCheckHandler implements ActionHandler
{
    @Override
    public void execute(final ActionContext actionContext)
    {
        LOG.d(StringDecoder.decode(new byte[] {}, 232), StringDecoder.decode(new byte[] {}, 211));
        final PluginContext context = (PluginContext)actionContext;
        // Report the first missing value, if any
        String errorMessage = "";
        // The else-if chain reports only the first failure. For example, an empty client id plus a
        // null callback yields only the client id message. Strings count as missing when null or
        // empty.
        if (TextUtils.isEmpty(context.getClientId()))
        {
            errorMessage = StringDecryptor.decrypt2(new byte[] {}, 228);
        }
        else if (context.getActivity() == null)
        {
            errorMessage = StringDecryptor.decrypt2(new byte[] {}, 60);
        }
        else if (context.getCallback() == null)
        {
            errorMessage = StringDecoder.decode(new byte[] {}, 93);
        }
        else if (TextUtils.isEmpty(context.getToken()))
        {
            errorMessage = StringDecoder.decode(new byte[] {}, 159);
        }
        else if (TextUtils.isEmpty(context.getSignature()))
        {
            errorMessage = StringDecoder.decode(new byte[] {}, 221);
        }
        else if (TextUtils.isEmpty(context.getParams()))
        {
            errorMessage = StringDecryptor.decrypt2(new byte[] {}, 102);
        }
        
        // An empty message means no check failed, so each error text must be non-empty for its
        // failure to stop the action.
        if (TextUtils.isEmpty(errorMessage))
        {
            LOG.i(StringDecoder.decode(new byte[] {}, 125), StringDecryptor.decrypt2(new byte[] {}, 131));
            actionContext.proceed();
        }
        else
        {
            errorMessage = StringDecoder.decode(new byte[] {}, 204) + errorMessage;
            LOG.i(StringDecryptor.decrypt2(new byte[] {}, 229), errorMessage);
            // Failure goes to AuthVerifier rather than the context's callback, which may be the
            // null value just found.
            AuthVerifier.getInstance().notifyVerifyFailed(100);
        }
    }
}

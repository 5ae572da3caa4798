/*
 * Verifies the caller's credentials with the SDK core. execute copies the client id, token,
 * signature and params from the PluginContext into a VerifyRequest and dispatches it with the
 * activity's package name. A VerifyCallback receives the result: it continues the action on 0,
 * redirects to a client activity on -500, and passes any other code to the context's callback.
 */
package com.vivo.sdkplugin.handler;

import android.app.Activity;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.sdkplugin.callbacks.VerifyCallback;
import com.vivo.sdkplugin.request.VerifyRequest;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.login.SdkCore;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class VerifyHandler implements ActionHandler
{
    @Override
    public void execute(final ActionContext actionContext)
    {
        LOG.d(StringDecryptor.decrypt2(new byte[] {}, 53), StringDecryptor.decrypt2(new byte[] {}, 170));
        final PluginContext context = (PluginContext)actionContext;
        // getActivity() must be non-null here or this line throws; ParamCheckHandler rejects a
        // null activity before proceeding.
        final String packageName = context.getActivity().getPackageName();
        final VerifyRequest request = new VerifyRequest();
        HashMap<String, String> requestParams = new HashMap<String, String>();
        final String clientId = context.getClientId();
        final String token = context.getToken();
        final String signature = context.getSignature();
        final String params = context.getParams();
        requestParams.put(StringDecryptor.decrypt2(new byte[] {}, 212), clientId);
        requestParams.put(StringDecoder.decode(new byte[] {}, 206), token);
        requestParams.put(StringDecoder.decode(new byte[] {}, 228), signature);
        requestParams.put(StringDecoder.decode(new byte[] {}, 211), params);
        request.setParams(requestParams);
        SdkCore.getInstance().dispatchCommand(request, new VerifyCallback() {
                @Override
                public void onResult(int resultCode)
                {
                    // For example, 0 calls proceed(), -500 opens the client activity with code
                    // 1002, and 7 reaches verifyFailed unchanged.
                    if (resultCode == 0)
                    {
                        context.proceed();
                    }
                    else if (resultCode == -500)
                    {
                        // Hand over to the client activity instead of failing
                        Activity activity = context.getActivity();
                        // As in JumpHandler, the map holds 1002 plus one more entry and is both
                        // appended to the base URL and passed on its own.
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put(StringDecoder.decode(new byte[] {}, 236), String.valueOf(1002));
                        params.put(StringDecryptor.decrypt2(new byte[] {}, 26),
                                StringDecryptor.decrypt2(new byte[] {}, 107));
                        JumpUtils.jumpToClientActivity(activity,
                                UrlHelpers.appendParams(StringDecryptor.decrypt2(new byte[] {}, 255), params),
                                activity.getPackageName(), params);
                    }
                    else
                    {
                        // The callback must be non-null here, which ParamCheckHandler checks.
                        context.getCallback().verifyFailed(resultCode);
                    }
                }
            }, packageName);
    }
}

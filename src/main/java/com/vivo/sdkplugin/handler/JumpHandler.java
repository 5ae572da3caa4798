/*
 * Decides whether an action may continue: execute asks AuthVerifier whether the installed APK has
 * a given ability and, if so, calls proceed() on the ActionContext; otherwise it sends the user to
 * a client activity. The context is cast to PluginContext to reach the activity, so only a
 * PluginContext may be passed in.
 */
package com.vivo.sdkplugin.handler;

import android.app.Activity;

import com.vivo.sdkplugin.PluginContext;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.login.AuthVerifier;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class JumpHandler implements ActionHandler
{
    
    /**
     * Builds a map holding the value 1002 and gives it to JumpUtils twice, once appended to the
     * base URL and once as a map, along with the activity's own package name.
     */
    private void openClientActivity(ActionContext actionContext)
    {
        Activity activity = ((PluginContext)actionContext).getActivity();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecryptor.decrypt2(new byte[] {}, 231), String.valueOf(1002));
        params.put(StringDecryptor.decrypt2(new byte[] {}, 231),
                StringDecoder.decode(new byte[] {}, 140));
        JumpUtils.jumpToClientActivity(activity, UrlHelpers
                .appendParams(StringDecryptor.decrypt2(new byte[] {}, 211), params), activity
                .getPackageName(), params);
    }
    
    @Override
    public void execute(final ActionContext actionContext)
    {
        LOG.d(StringDecryptor.decrypt2(new byte[] {}, 40), StringDecoder.decode(new byte[] {}, 140));
        // Only this branch calls proceed(); the other ends the action here with the jump.
        if (AuthVerifier.getInstance().checkApkAbility2(StringDecoder.decode(new byte[] {}, 158)))
        {
            LOG.d(StringDecryptor.decrypt2(new byte[] {}, 82), StringDecoder.decode(new byte[] {}, 31));
            actionContext.proceed();
        }
        else
        {
            LOG.d(StringDecryptor.decrypt2(new byte[] {}, 67), StringDecoder.decode(new byte[] {}, 158));
            openClientActivity(actionContext);
        }
    }
    
}

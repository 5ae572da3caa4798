/*
 * Runs three handlers in a fixed order (parameter check, jump, verify) over one shared context
 * that carries the callback, activity, client id, token, params and signature. Each handler gets
 * this context and continues the chain by calling proceed. A handler that does not call it stops
 * the chain without any signal. Once the last handler calls proceed, the shared AuthVerifier is
 * told the verification passed.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.handler.ActionContext;
import com.vivo.sdkplugin.handler.ActionHandler;
import com.vivo.sdkplugin.handler.JumpHandler;
import com.vivo.sdkplugin.handler.ParamCheckHandler;
import com.vivo.sdkplugin.handler.VerifyHandler;
import com.vivo.unionsdk.login.AuthVerifier;
import com.vivo.unionsdk.open.AuthenticCallback;

/**
 * One verification of the game with the service app: checks the parameters, makes sure the app can do it, asks it
 * to verify; when every step passes the verification is done.
 */
public class PluginContext implements ActionContext {
    private final ActionHandler[] handlers = {new ParamCheckHandler(), new JumpHandler(), new VerifyHandler()};
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String clientId;
    private final String token;
    private final String params;
    private final String signature;
    /**
     * Index of the next handler to run, from 0 to 3; a value of 3 means every handler has passed.
     */
    private int next;

    private PluginContext(AuthenticCallback callback, Activity activity, String clientId, String token, String params,
                          String signature) {
        this.callback = callback;
        this.activity = activity;
        this.clientId = clientId;
        this.token = token;
        this.params = params;
        this.signature = signature;
    }

    public static PluginContext create(AuthenticCallback callback, Activity activity, String clientId, String token,
                                       String pluginVersion, String pluginSign) {
        // pluginVersion and pluginSign are stored as params and signature, and these are what
        // getParams and getSignature return.
        return new PluginContext(callback, activity, clientId, token, pluginVersion, pluginSign);
    }

    /**
     * Resetting the index lets the same context run the whole chain again from the first handler.
     */
    public void execute() {
        next = 0;
        proceed();
    }

    @Override
    public void proceed() {
        // The index moves before the handler runs, so a proceed called from inside the handler
        // reaches the next one, not the same one again. For example, with next at 0 the check runs
        // while next is already 1.
        if (next < handlers.length) {
            handlers[next++].execute(this);
        } else {
            AuthVerifier.getInstance().notifyVerifyOk();
        }
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getClientId() {
        return clientId;
    }

    public String getToken() {
        return token;
    }

    public String getParams() {
        return params;
    }

    public String getSignature() {
        return signature;
    }
}

/*
 * Receives the result started by LoginTask: it copies the profile's params into a map, which stays
 * empty when profile is null, and logs the map with the owner's agentType. No result is passed
 * back to the caller of AgentManager.login.
 */
package com.app.pay;

import java.util.HashMap;

import app.asset.loader.Logger;
import app.callback.NativeStub;
import app.callback.ProfileListener;

public class LoginTaskCallback implements ProfileListener {

        public final LoginTask owner;

        public LoginTaskCallback(LoginTask loginTask) {
            this.owner = loginTask;
        }

        @Override
        public void onResult(NativeStub profile)
        {
            HashMap<String, String> result = new HashMap<>();
            if (profile != null) {
                profile.applyParams(result);
            }
            Logger.logDebug(AgentManager.TAG, "LoginTaskCallback " + owner.agentType + " " + result);
        }

}

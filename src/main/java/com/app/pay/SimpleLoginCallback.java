/*
 * Receives the result started by SimpleLoginTask: it copies the profile's params into a map, which
 * stays empty for a null profile, and logs the map with the owner's agentType. Nothing else reads
 * the result.
 */
package com.app.pay;

import java.util.HashMap;

import app.asset.loader.Logger;
import app.callback.NativeStub;
import app.callback.ProfileListener;

public class SimpleLoginCallback implements ProfileListener {

    public final SimpleLoginTask owner;

    public SimpleLoginCallback(SimpleLoginTask simpleLoginTask) {
        this.owner = simpleLoginTask;
    }

    @Override
    public void onResult(NativeStub profile) {
        HashMap<String, String> result = new HashMap<>();
        if (profile != null) {
            profile.applyParams(result);
        }
        Logger.logDebug(AgentManager.TAG, "SimpleLoginCallback " + owner.agentType + " " + result);
    }

}

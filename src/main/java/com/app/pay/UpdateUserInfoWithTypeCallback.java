/*
 * Receives the result of a typed update started by UpdateUserInfoTask when updateType is not 0. It
 * copies the profile's params into a map, which stays empty for a null profile, and logs the map
 * with the owner's agentType.
 */
package com.app.pay;

import java.util.HashMap;

import app.asset.loader.Logger;
import app.callback.NativeStub;
import app.callback.ProfileListener;

public class UpdateUserInfoWithTypeCallback implements ProfileListener {

    public final UpdateUserInfoTask owner;

    public UpdateUserInfoWithTypeCallback(UpdateUserInfoTask updateUserInfoTask) {
        this.owner = updateUserInfoTask;
    }

    @Override
    public void onResult(NativeStub profile)
    {
        HashMap<String, String> result = new HashMap<>();
        if (profile != null) {
            profile.applyParams(result);
        }
        Logger.logDebug(AgentManager.TAG, "UpdateUserInfoWithTypeCallback " + owner.agentType + " " + result);

    }

}

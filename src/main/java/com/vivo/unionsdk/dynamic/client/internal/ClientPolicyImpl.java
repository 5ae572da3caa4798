/*
 * Builds the built-in SDK clients for the IClientPolicy contract. The degrade path gets a
 * VivoSdkImpl. The normal path gets a GameSdkClient, after the activity states gathered earlier
 * are handed to the StateDispatcher singleton.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.client.GameSdkClient;
import com.vivo.unionsdk.client.VivoSdkImpl;
import com.vivo.unionsdk.login.state.StateDispatcher;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * The built-in clients: the one over the service app, and the web one that needs nothing installed.
 */
public class ClientPolicyImpl implements IClientPolicy {
    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new VivoSdkImpl();
    }

    /** The service app client; the activities seen before it existed seed the activity state machine. */
    @Override
    public ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activities, int businessType) {
        // The dispatcher is seeded before the GameSdkClient is constructed, so it holds the
        // earlier activity states from the start.
        StateDispatcher.getInstance().init(context, activities);
        return new GameSdkClient();
    }
}

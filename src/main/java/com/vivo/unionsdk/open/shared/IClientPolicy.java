/*
 * Two factory methods: ClientPolicyImpl returns a VivoSdkImpl for the degrade path and a
 * GameSdkClient for the normal one.
 */
package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/**
 * Makes the SDK clients; the built-in one and a loaded plugin's both implement it.
 */
public interface IClientPolicy {
    ISdkClient createDegradeClient(Context context);

    ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activities, int businessType);
}

/*
 * Exposes only init(Context), so a module gets nothing else through this interface.
 */
package com.vivo.unionsdk.module.loader;

import android.content.Context;

/**
 * A module of the SDK named in the client's settings; it is created by class name and started with the client.
 */
public interface Module {
    void init(Context context);
}

/*
 * The empty onDataLoadSucceeded means subclasses implement only onDataLoaded and onDataLoadFailed,
 * and parsed results are dropped.
 */
package com.vivo.unionsdk.net;

import java.io.InputStream;

/**
 * A listener that takes the raw answer stream (a download) instead of parsed data.
 */
public abstract class LoadCallback implements DataLoadListener {
    public abstract void onDataLoaded(InputStream data);

    @Override
    public void onDataLoadSucceeded(DataResult result) {
    }
}

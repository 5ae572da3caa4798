/*
 * Receives either the parsed DataResult or a LoadError when a load ends.
 */
package com.vivo.unionsdk.net;

public interface DataLoadListener {
    void onDataLoadSucceeded(DataResult result);

    void onDataLoadFailed(LoadError error);
}

package com.vivo.mobilead.net;

/**
 * Receives what a request parsed from its answer.
 */
public interface DownloadListener2<T> {
    void onResult(T result);
}

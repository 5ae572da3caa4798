/*
 * NativeVideoView calls onVideoStart on the first start, onVideoPlay on each later start, and
 * onVideoPause on pause.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/** The video events of an ad's media view. */
public interface MediaListener {
    void onVideoCached();

    void onVideoCompletion();

    void onVideoError(VivoAdError error);

    void onVideoPause();

    void onVideoPlay();

    void onVideoStart();
}

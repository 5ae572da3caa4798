/*
 * Tracks two flags and reports their changes to the listener: playing for the current state,
 * started for whether playback has ever begun. For example, start fires onVideoStart, pause fires
 * onVideoPause, and a second start fires onVideoPlay.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * The media view of a native video ad. Its player state (started, paused, released) is reported to the media
 * listener; the video material is not fetched here (the native ads carry pictures).
 */
public class NativeVideoView extends FrameLayout {
    private MediaListener mediaListener;
    /**
     * Becomes true on the first start and false again only through release.
     */
    private boolean started;
    private boolean playing;

    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void start() {
        // A start while already playing does nothing and reports nothing.
        if (playing) {
            return;
        }
        playing = true;
        if (mediaListener != null) {
            if (started) {
                mediaListener.onVideoPlay();
            } else {
                mediaListener.onVideoStart();
            }
        }
        // Set even without a listener, so a listener attached later hears onVideoPlay rather than
        // onVideoStart.
        started = true;
    }

    public void pause() {
        // A pause while not playing does nothing.
        if (!playing) {
            return;
        }
        playing = false;
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void release() {
        playing = false;
        started = false;
        // After release, later calls report nothing until a new listener is set; the next start
        // then counts as a first start again.
        mediaListener = null;
    }
}

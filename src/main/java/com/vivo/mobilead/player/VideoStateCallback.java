/*
 * Every event has an empty default body, so a subclass overrides only the events it cares about.
 * An event it does not override is silently dropped.
 */
package com.vivo.mobilead.player;

/**
 * What a player view reports about its playback; override the events you need.
 */
public abstract class VideoStateCallback {
    public void onPrepared() {
    }

    public void onVideoStart() {
    }

    public void onVideoPause() {
    }

    public void onVideoResume() {
    }

    public void onVideoCompletion() {
    }

    public void onVideoError(int what, int extra, String message) {
    }

    public void onProgress(int position, int duration) {
    }

    public void onVideoRestart() {
    }

    public void onVideoInterrupted(int code) {
    }
}

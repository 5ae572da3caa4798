/*
 * Contract for a video ad: tag and DismissCallback setters, play and pause controls, and a
 * duration query returning an int.
 */
package app.ads.callback;

import app.log.services.callbacks.DismissCallback;

public interface VideoAd {
    
    void init();
    
    void setVideoTag(String tag);
    
    void setVideoListener(DismissCallback dismissCallback);
    
    void play();
    
    void pause();
    
    int getDuration();
}

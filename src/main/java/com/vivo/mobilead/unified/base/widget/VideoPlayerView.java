package com.vivo.mobilead.unified.base.widget;

import com.vivo.ad.model.AdInfo;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.player.VideoStateCallback;
import com.vivo.mobilead.unified.base.view.lightcomponent.PlayerListener;

/**
 * A template's video node: it hosts the SDK's player view (com.vivo.mobilead.player.VideoPlayerView), which plays
 * the ad it is bound to and reports to the node's callback. The video key, cover, play setting and option, cache
 * and progress flags are kept as the template's screen sets them; the player reads its own from the ad.
 */
public class VideoPlayerView extends NativeViewBase {
    private final com.vivo.mobilead.player.VideoPlayerView player;
    private AdInfo adInfo;
    private boolean autoPlay;
    private boolean started;
    private boolean muted;
    private boolean cacheEnabled = true;
    private boolean showProgress;
    private String videoKey;
    private String coverUrl;
    private Object playSetting;
    private int playOption;
    private long seekPosition;
    private PlayerListener playerListener;

    public VideoPlayerView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        player = new com.vivo.mobilead.player.VideoPlayerView(context.forViewConstruction());
        __mNative = player;
    }

    public void bindAd(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /** Binds the player to the ad: it loads the ad's picture and starts playing once it has it. */
    public void prepare() {
        if (adInfo != null) {
            player.bindAd(adInfo);
        }
    }

    /** Playback starts from prepare(); play() goes on after a pause. */
    public void play() {
        player.resume();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void stop() {
        player.release();
    }

    public void stopOnError() {
        player.release();
    }

    public void notifyStarted() {
        started = true;
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public long getLastPosition() {
        return player.getLastCurrentPosition();
    }

    public long getPlayedTime() {
        return player.getLastCurrentPosition();
    }

    public void seekTo(long position) {
        seekPosition = position;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public void setLoop(boolean loop) {
        player.setNeedLooper(loop);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setPlaySetting(Object playSetting) {
        this.playSetting = playSetting;
    }

    public void setPlayOption(int playOption) {
        this.playOption = playOption;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setVideoCallback(VideoStateCallback callback) {
        player.setMediaCallback(callback);
    }

    /** An end card's video: its listener hears when the video is ready (page finished) or failed. */
    public void setPlayerListener(final PlayerListener listener) {
        playerListener = listener;
        player.setMediaCallback(listener == null ? null : new VideoStateCallback() {
            @Override
            public void onPrepared() {
                listener.onPageFinished(coverUrl);
            }

            @Override
            public void onVideoError(int what, int extra, String message) {
                listener.onError();
            }
        });
    }
}

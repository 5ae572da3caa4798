/*
 * Each prepare call builds a new MediaPlayer for the key and draws it on a SurfaceView, which is
 * the node's native view. Expected order: setVideoKey or bindAd, any mute, loop and autoplay
 * settings, then prepare; a play that comes before preparation ends is remembered and run from
 * onPrepared. A runnable on the main looper reposts itself every TICK while the player plays and
 * remembers the position, so the getters still answer after stop. stop releases the player and
 * clears prepared and started, and prepare always begins with it.
 */
package com.vivo.mobilead.unified.base.widget;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdLevelStat;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.player.VideoStateCallback;
import com.vivo.mobilead.unified.base.view.lightcomponent.PlayerListener;

/**
 * A template's video node: plays the video named by its key (the video's url in the ad) with the platform's media
 * player on a surface, and reports to its callback: prepared, started, paused, resumed, progress every half second,
 * completion and errors. The cover, play setting and option, cache and progress flags are kept as the screen sets
 * them.
 */
public class VideoPlayerView extends NativeViewBase {
    /**
     * Progress period in ms: two onProgress calls per second of playback.
     */
    private static final long TICK = 500;

    private final SurfaceView surfaceView;
    /**
     * Main-looper handler, so the ticker runs on the UI thread wherever play is called from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private VideoStateCallback callback;
    private String videoKey;
    private String coverUrl;
    private Object playSetting;
    private int playOption;
    private boolean autoPlay;
    private boolean cacheEnabled = true;
    private boolean showProgress;
    /**
     * Set only by the prepared listener and cleared by stop; every call that needs a prepared
     * player checks it.
     */
    private boolean prepared;
    /**
     * A play asked for before preparation ended; onPrepared honours it and pause withdraws it.
     */
    private boolean playRequested;
    /**
     * Tells a first start (onVideoStart) from a later one (onVideoResume); stop resets it.
     */
    private boolean started;
    private boolean muted;
    private boolean loop;
    /**
     * Last known position in ms, set by the ticker and by seekTo, and served when no prepared
     * player exists.
     */
    private long lastPosition;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The chain ends by not reposting once the player is gone, unprepared or not playing,
            // so a pause or completion that races with a tick still stops it.
            if (player != null && prepared && player.isPlaying()) {
                lastPosition = player.getCurrentPosition();
                if (callback != null) {
                    callback.onProgress((int) lastPosition, player.getDuration());
                }
                handler.postDelayed(this, TICK);
            }
        }
    };

    public VideoPlayerView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        surfaceView = new SurfaceView(context.forViewConstruction());
        // The surface comes and goes on its own: it is attached when created and detached when
        // destroyed, so a player prepared before the surface exists gets its display later.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        __mNative = surfaceView;
    }

    /** The ad's own video (an end card's). */
    public void bindAd(AdInfo adInfo) {
        // The ad must not be null; an ad without a video sets the key to null rather than keeping
        // the old one.
        AdLevelStat video = adInfo.getVideo();
        setVideoKey(video == null ? null : video.getVideoId());
        setCoverUrl(adInfo.getCoverUrl());
    }

    public void prepare() {
        // Releasing any earlier player means repeated prepare calls never leave two alive, and the
        // reset of started makes the next play report a start again.
        stop();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Volume only reaches a prepared player, so a mute set earlier takes effect here.
                applyVolume();
                if (callback != null) {
                    callback.onPrepared();
                }
                // Plays at once when autoplay is on or play was asked for during preparation.
                if (autoPlay || playRequested) {
                    play();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops progress reports; the last position keeps the last tick's value.
                handler.removeCallbacks(ticker);
                if (callback != null) {
                    callback.onVideoCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(ticker);
                if (callback != null) {
                    callback.onVideoError(what, extra, videoKey);
                }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(videoKey);
            player.setLooping(loop);
            // The display is set here only if a valid surface already exists; otherwise
            // surfaceCreated sets it.
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.setDisplay(surfaceView.getHolder());
            }
            // Asynchronous: nothing can play until onPrepared runs.
            player.prepareAsync();
        } catch (Exception e) {
            // A setup failure arrives as onVideoError with codes 0, 0 and the exception message
            // where the key would be.
            if (callback != null) {
                callback.onVideoError(0, 0, e.getMessage());
            }
        }
    }

    /** Starts the video once it is prepared; goes on after a pause. */
    public void play() {
        // Before preparation the call is only remembered, and the prepared listener calls play
        // again.
        if (player == null || !prepared) {
            playRequested = true;
            return;
        }
        // An early return when already playing keeps a repeated play from sending a second start
        // or resume.
        if (player.isPlaying()) {
            return;
        }
        player.start();
        if (callback != null) {
            if (started) {
                callback.onVideoResume();
            } else {
                started = true;
                callback.onVideoStart();
            }
        }
        // Removing before posting keeps a single ticker chain running.
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    public void pause() {
        // Cleared even when nothing plays, so a pause during preparation cancels a pending play;
        // autoplay still applies.
        playRequested = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(ticker);
            if (callback != null) {
                callback.onVideoPause();
            }
        }
    }

    public void resume() {
        // Only a video that has started is resumed; before the first start this does nothing.
        if (started) {
            play();
        }
    }

    public void stop() {
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        started = false;
    }

    public void stopOnError() {
        stop();
    }

    /** Called back by the screen once it has taken the start. */
    public void notifyStarted() {
        // Marks the video started without playing it, so the next play reports onVideoResume
        // rather than onVideoStart.
        started = true;
    }

    public int getCurrentPosition() {
        // Falls back to the remembered position, for example after stop or before preparation.
        return player != null && prepared ? player.getCurrentPosition() : (int) lastPosition;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public long getPlayedTime() {
        // Same value as getLastPosition: the last ticked or sought position in ms.
        return lastPosition;
    }

    public void seekTo(long position) {
        // Remembered even without a prepared player, but only a prepared player seeks; MediaPlayer
        // takes an int, hence the cast.
        lastPosition = position;
        if (player != null && prepared) {
            player.seekTo((int) position);
        }
    }

    public void setMute(boolean muted) {
        // Stored first so that a player prepared later picks it up in onPrepared.
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null && prepared) {
            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    public void setLoop(boolean loop) {
        // Kept for the next prepare and applied at once to a current player.
        this.loop = loop;
        if (player != null) {
            player.setLooping(loop);
        }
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
        this.callback = callback;
    }

    /** An end card's video: its listener hears when the video is ready (the page finished) or failed. */
    public void setPlayerListener(final PlayerListener listener) {
        // Replaces any earlier video callback, and a null listener clears it; only the prepared
        // and error events reach the listener.
        setVideoCallback(listener == null ? null : new VideoStateCallback() {
            @Override
            public void onPrepared() {
                // The video key is reported as the finished page's url.
                listener.onPageFinished(videoKey);
            }

            @Override
            public void onVideoError(int what, int extra, String message) {
                listener.onError();
            }
        });
    }
}

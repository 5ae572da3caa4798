/*
 * Plays an image ad as a timed pseudo-video. bindAd loads the image and reads the duration from
 * the exposure config. On a successful load, the callback is told the video is prepared, and a
 * one-second scheduler posts progress to the main thread until playbackPos reaches durationMs. At
 * that point onPlaybackComplete reports status 1 and releases the view. pause and resume move
 * between the state codes on the main thread, stop or restart the scheduler, and keep playbackPos,
 * so progress continues from where it stopped. Window focus changes drive pause and resume
 * automatically.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.EventTracking;
import com.vivo.ad.view.AdWidget;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.util.AdReportHelper2;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.image.cache.ImageLoader;
import com.vivo.mobilead.util.image.cache.listener.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class VideoPlayerView extends BasePlayerView {
    private static final String TAG = VideoPlayerView.class.getSimpleName();
    private AdWidget adWidget;
    /**
     * Created in initView; onPlaybackComplete dereferences it, so initView must run before
     * playback completes.
     */
    private ReportData reportData;
    private VideoStateCallback mediaCallback;
    // 1 idle, 4 playing, 5 paused, 6 resumed, 10 completed, 11 released
    private int playerState = 1;
    /**
     * Non-null only while ticking; the null check in startProgressTimer relies on this to avoid a
     * second scheduler.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Milliseconds shown so far; advanced by 1000 on the main thread per tick and never reset by
     * release.
     */
    private int playbackPos;
    /**
     * Exposure start delay times 1000, or 0 without a config, in which case the first tick
     * completes playback.
     */
    private int durationMs;
    private int startPos;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private float touchStartY;
    /**
     * Reset to 0 by release and returned as the last position.
     */
    private long elapsedTime;
    private boolean resumeOnFocus = true;
    /**
     * Fallback duration in seconds, giving 15000 ms when the ad has no exposure config.
     */
    private int totalSeconds = 15;
    private AdInfo adModel;

    public VideoPlayerView(Context context) {
        super(context);
    }

    /**
     * Marks the view released and posts the UI reset to the main thread, because release can be
     * reached from the scheduler thread.
     */
    private void resetView() {
        try {
            playerState = 11;
            mainHandler.post(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        loadingView.setVisibility(GONE);
                        setKeepScreenOn(false);
                    }
                }
            );
        } catch (Exception e) {
            DebugLog.logDebug(TAG, "" + e.getMessage());
        }
    }

    @Override
    public int getCurrentPosition() {
        return playbackPos;
    }

    @Override
    public int getDuration() {
        // Also overwrites totalSeconds from the config; a start delay of 5 returns 5000.
        if (adModel != null && adModel.getExposureConfig() != null) {
            totalSeconds = adModel.getExposureConfig().getStartDelay();
            return totalSeconds * 1000;
        }
        return totalSeconds * 1000;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) elapsedTime;
    }

    public void onPlaybackComplete() {
        playerState = 10;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        ReportData data = reportData;
        data.status = 1;
        AdReportHelper2.reportAdRequest(data.requestId, data.adId, data.slotId, data.sourceId, 1, data.position, data.type, data.extra, null);
        release();
    }

    /**
     * Posted to the main thread because callers such as the image loader may call from other
     * threads.
     */
    public void onPlayStart() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    playerState = 4;
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    String message = "" + e.getMessage();
                    DebugLog.logDebug(StringDecryptor.decrypt2(new byte[]{},164), message);
                }
            }
        });
    }

    /**
     * The early return makes the repeated start from bindAd and onPlayStart harmless. A later
     * resume creates a new scheduler because stopProgressTimer nulls the field.
     */
    public void startProgressTimer() {
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(
            new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (scheduler == null || scheduler.isShutdown()) {
                        VideoPlayerView.this.release();
                    }
                    // Each progress post reports the position and then adds 1000. When each post
                    // runs before the next tick, a 3000 ms duration reports 0, 1000 and 2000, and
                    // the tick that sees 3000 posts completion.
                    if (playbackPos >= durationMs) {
                        mainHandler.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                onPlaybackComplete();
                                mainHandler.removeCallbacks(this);
                            }
                        });
                        return;
                    }
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mediaCallback == null) {
                                return;
                            }
                            mediaCallback.onProgress(playbackPos, getDuration());
                            playbackPos = playbackPos + 1000;
                        }
                    });
                }
            },
            0, 1000, TimeUnit.MILLISECONDS
        );
    }

    public void stopProgressTimer() {
        try {
            if (scheduler != null) {
                // shutdownNow stops further ticks; nulling lets startProgressTimer create a fresh
                // scheduler.
                scheduler.shutdownNow();
                scheduler = null;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (resumeOnFocus) {
                resume();
            }
            return;
        }
        // Remembers whether playback was running (state 4 or 6), so that regaining focus only
        // resumes what focus loss paused.
        resumeOnFocus = isResumable();
        pause();
    }

    @Override
    public void setMediaCallback(VideoStateCallback videoStateCallback) {
        mediaCallback = videoStateCallback;
    }

    @Override
    public void setNeedLooper(boolean z) {

    }

    @Override
    public void setOnTouchListenerIntercept(final boolean needIntercept) {
        setOnTouchListener(
            new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchStartY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            float touchEndY = event.getY();
                            // On release after a vertical move larger than 5 dp, returns true to
                            // consume the event when interception is off. Taps and small moves
                            // return false.
                            if (!needIntercept && Math.abs(touchEndY - touchStartY) > DensityUtil2.dp2px(getContext(), 5.0f)) {
                                return true;
                            }
                            break;
                    }
                    return false;
                }
            }
        );
    }

    @Override
    public void initView() {
        // The widget fills the view and forwards its clicks to this view's performClick.
        adWidget = new AdWidget(getContext());
        adWidget.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        adWidget.setOnADWidgetClickListener(new OnADWidgetClickListener() {
            @Override
            public void onClick(View view, AdRequestParams adRequestParams) {
                performClick();
            }
        });
        addView(adWidget);
        // Opaque black in ARGB.
        setBackgroundColor(-16777216);
        reportData = new ReportData();
        onViewCreated();
    }

    @Override
    public void bindAd(AdInfo adInfo) {
        adModel = adInfo;
        String mImageUrl = "";
        // The image URL is the first click URL of the bid config. Without one, no image loads and
        // playback never starts.
        EventTracking bidConfig = adInfo.getBidConfig();
        if (bidConfig != null && bidConfig.getClickUrls() != null && bidConfig.getClickUrls().size() > 0) {
            mImageUrl = bidConfig.getClickUrls().get(0);
        }
        if (!TextUtils.isEmpty(mImageUrl)) {
            ImageLoader.getInstance().loadImage(mImageUrl, new ImageLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    adWidget.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onPrepared();
                    }
                    VideoPlayerView.this.onPlayStart();
                    VideoPlayerView.this.startProgressTimer();
                }

                @Override
                public void onSuccess(String url, byte[] bytes, java.io.File file) {
                }

                @Override
                public void onFail(VivoAdError vivoAdError) {
                    String message = StringDecoder.decode(new byte[]{},219) + vivoAdError.getMsg();
                    DebugLog.logDebug(StringDecryptor.decrypt2(new byte[]{},138), message);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoError(40214, 0, vivoAdError.getMsg());
                    }
                }
            });
        }
        AdConfig exposureConfig = adInfo.getExposureConfig();
        if (exposureConfig != null) {
            // The config's delays are in seconds; startPos is raised to at least durationMs.
            durationMs = exposureConfig.getStartDelay() * 1000;
            startPos = exposureConfig.getEndDelay();
            if (startPos < durationMs) {
                startPos = durationMs;
            }
        }
    }

    public boolean isResumable() {
        return playerState == 4 || playerState == 6;
    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only a running player (4 or 6) can pause, so repeated pauses do nothing.
                    if (playerState == 4 || playerState == 6) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        loadingView.setVisibility(GONE);
                        playerState = 5;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    String message = "" + e.getMessage();
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{},126), message);
                }
            }
        });
    }

    @Override
    public void release() {
        elapsedTime = 0;
        stopProgressTimer();
        resetView();
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only a paused player resumes; it moves to state 6 and restarts the timer
                    // from the kept playbackPos.
                    if (playerState == 5) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        loadingView.setVisibility(GONE);
                        playerState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    String message = "" + e.getMessage();
                    DebugLog.logDebug(StringDecryptor.decrypt2(new byte[]{},146), message);
                }
            }
        });
    }
}

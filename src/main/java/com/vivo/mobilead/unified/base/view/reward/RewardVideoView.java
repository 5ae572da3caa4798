/*
 * Plays a rewarded video ad inside a virtual-view layout, tracks playback to decide when the
 * reward is granted and when closing is allowed, and then hands over to an end card, a detail page
 * or an end web page. bindData copies the ad's config into the thresholds, and initViews looks up
 * named views in the loader's tree and starts the video. The VideoStateCallback then drives the
 * countdown, reward, stuck detection and exposure reports from onVideoStart and onProgress. Clicks
 * arrive through process, the RewardViewListener methods and the close dialog, and all go through
 * AdJumpRouter before being reported. A background executor, the main-thread Handler and
 * PlayTimerManager work alongside, the last keyed by startTime, which finishAd and destroy cancel.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.dialog.popup.AdRewardDialog;
import com.vivo.ad.model.AdAppInfo3;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.AdLevelStat;
import com.vivo.ad.model.TouchArea;
import com.vivo.ad.view.AdOptionDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdLoaderHolder;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.event.AdEvent;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.nnative.NativeBridge;
import com.vivo.mobilead.player.VideoStateCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.messages.MessageCodes;
import com.vivo.mobilead.unified.base.view.CountdownAdView;
import com.vivo.mobilead.unified.base.view.DefaultAdView;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.base.view.dialog.AdViewBase;
import com.vivo.mobilead.unified.base.view.dialog.callback.AdViewListener;
import com.vivo.mobilead.unified.base.view.dialog.event.ViewEvent;
import com.vivo.mobilead.unified.base.view.lightcomponent.LightComponentController;
import com.vivo.mobilead.unified.base.view.lightcomponent.PlayerListener;
import com.vivo.mobilead.unified.base.virtual.RewardViewListener;
import com.vivo.mobilead.unified.base.style.StyleParser;
import com.vivo.mobilead.unified.base.widget.EndCardView;
import com.vivo.mobilead.unified.base.widget.ImageStateView;
import com.vivo.mobilead.unified.base.widget.InteractiveAnimView;
import com.vivo.mobilead.unified.base.virtual.widget.RatingView;
import com.vivo.mobilead.unified.base.widget.VideoPlayerView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdFlagUtil;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdJumpRouter;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReportHelper;
import com.vivo.mobilead.util.AdReportHelper2;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.PlayTimerManager;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

/**
 * Acts as the event processor registered with the virtual-view event manager in initViews and as
 * the click, slide and touch listener of the bottom interactive view; the many static helpers give
 * the anonymous listeners built in the constructor access to private state.
 */
public class RewardVideoView extends AdContainerLayout implements IEventProcessor, RewardViewListener {
    /**
     * Total length in milliseconds as last reported by onProgress; used in place of the player's
     * own duration once videoView has been released.
     */
    public long duration;
    public MediaListener mediaListener;
    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    public ViewBase skipView;
    public VideoPlayerView videoView;
    public EndCardView endCardView;
    private NativeText titleText;
    private NativeImage iconImage;
    private NativeImage infoImage;
    private NativeText closeText;
    private NativeText countdownText;
    private NativeLine dividerLine;
    public InteractiveAnimView bottomBar;
    public ImageStateView imageStateView;
    public AdInfo ad;
    public BackUrlInfo backUrl;
    /**
     * Single-thread executor created by startTimer on each video start; it polls every 100 ms
     * until playback has moved past zero and then shuts itself down.
     */
    private ScheduledExecutorService timer;
    public String sourceAppend;
    /**
     * Makes onPrepared report the play time only on the first prepare, not after re-prepares that
     * follow an interruption.
     */
    private boolean videoReadyReported;
    public int adSource;
    /**
     * Result returned by the last AdJumpRouter.dispatchClick in handleViewClick; attached as the
     * result code to later click, detail and jump reports.
     */
    public int jumpResult;
    /**
     * Mirrors onWindowFocusChanged so that an interrupted video is re-prepared at once only while
     * the window has focus.
     */
    private boolean windowFocused;
    public String requestId;
    private String playId;
    private int touchX;
    private int touchY;
    private String adTitle;
    /**
     * Set on the first completion so VIDEO_COMPLETE is reported only once; together with playError
     * it also picks the reason strings used by openDetailPage and finishAd.
     */
    public boolean hasCompleted;
    /**
     * Selects when the show exposure is sent: modes 0 and 1 from the start-position timer (0
     * through reportAdStart, 1 through reportAdShow), 2 on video start and 3 on the first
     * pre-draw; startVideo forces 0 unless the ad style is 9 and a video URL exists.
     */
    private int playMode;
    /**
     * Set by onVideoError; while true onResume does nothing, and handleVideoEnd sends a close
     * before the reward to the close dialog.
     */
    private boolean playError;
    private boolean resumePending;
    /**
     * True while the close dialog, the reward dialog or the feedback dialog is on screen; it
     * blocks onResume so the video stays paused beneath the dialog.
     */
    public boolean dialogShowing;
    /**
     * Taken from bit 3 of the config switch flags; picks which branch handleVideoEnd follows when
     * the close view is pressed.
     */
    public boolean skipEnabledFlag;
    /**
     * Set when the video is interrupted without focus or fails while offline; the next focus gain
     * or onResume re-prepares or seeks back, then clears it.
     */
    private boolean needResume;
    private AdOptionDialog dialog;
    /**
     * Player position captured at the last error; onResume seeks back to it when a resume was
     * pending.
     */
    private long errorPosition;
    /**
     * Current position in milliseconds from onProgress; used in place of the player's position
     * after release.
     */
    public long position;
    /**
     * Comes from the config's close-enabled setting; when true, clicks and the end of play open
     * the end card through setPlaybackPaused instead of a detail page.
     */
    private boolean skipEnabled;
    /**
     * Holds the mute state: every setMute and setVideoMuted call in the class receives it, and the
     * mute toggle action in process inverts it.
     */
    public boolean interactive;
    /**
     * Set by handleEndAction; from then on showBackTip shows nothing.
     */
    private boolean finished;
    /**
     * Recorded by the light component's listener; setPlaybackPaused shows the loaded end card
     * content at once only when the page finished loading and no error was seen, and the click
     * view otherwise.
     */
    private boolean endCardLoadFailed;
    private boolean endCardLoaded;
    /**
     * Guards the one-time reward: it is set before the listener is told, so onRewardVerify fires
     * at most once across onVideoStart, onProgress, onVideoPlayEnd and the dialog clicks; volatile
     * so a write on one thread is seen by reads on another.
     */
    public volatile boolean rewardVerified;
    /**
     * Set once the close option has been revealed, either by playback passing showClosePercent or
     * by a video error.
     */
    private boolean closeShown;
    /**
     * Tracks whether the light component has finished loading its page; a load error in landscape
     * clears it.
     */
    public boolean endCardReady;
    /**
     * Percent of the video after which the close view appears; defaults to 80 and is replaced by
     * the config frequency in bindData.
     */
    private int showClosePercent;
    /**
     * Number of onProgress calls between stuck checks; defaults to 5 and is replaced by the config
     * buffer size.
     */
    private int stuckCheckInterval;
    /**
     * Seconds of playback needed for the reward; defaults to 30 and is replaced by the config ad
     * count limit. Zero grants the reward as soon as the video starts.
     */
    private int rewardSeconds;
    /**
     * Counts onProgress calls for the stuck check; it is never reset, so the check falls on every
     * multiple of stuckCheckInterval.
     */
    private int tickCount;
    /**
     * Position in milliseconds recorded at the previous stuck check.
     */
    private long lastTime;
    /**
     * Seconds shown by the countdown: the smaller of the video length and rewardSeconds.
     */
    private int countdownSec;
    private Handler handler;
    /**
     * Seconds to wait before the end card content replaces the click view in setPlaybackPaused;
     * zero or less shows the content at once.
     */
    private long delaySec;
    /**
     * Gate for process: while false every virtual-view event is consumed without action. It starts
     * false, is cleared again in the last 500 ms of the video, and is set by a video error, a
     * restart or the runnable posted from onProgress.
     */
    private boolean timerEnabled;
    /**
     * While false the mute toggle action is ignored; stopTimers sets it back to true.
     */
    private boolean switchable;
    private boolean videoStartReported;
    /**
     * True when the end card was opened by the end of play and false when opened by a click;
     * onReplayClick resumes the video only in the click case with skipEnabled set.
     */
    private boolean endCardByClose;
    /**
     * When false, initViews turns off the player cache.
     */
    private boolean cacheModeOne;
    /**
     * Millisecond timestamp of the exposure; it is also the key under which PlayTimerManager
     * schedules, cancels and marks clicks for this ad.
     */
    public long startTime;
    /**
     * Router listener for clicks: after a handled jump it opens the end card when skipEnabled is
     * set and the detail page otherwise.
     */
    private AdJumpRouter.AdJumpListener clickListener;
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;
    public VideoStateCallback videoCallback;
    private AdOptionDialog.AdDialogListener dialogListener;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private Context context;
    private AdLoaderHolder adLoaderHolder;
    private int resultCode;
    private boolean landscape;
    private TipView tipView;
    private AdViewBase<AdInfo> adView;
    public LightComponentController playerView;

    /**
     * Sets the defaults that bindData later overrides from config, builds the listeners, and
     * creates the tip view, a default close dialog view and the light component controller; the
     * int parameter is kept as resultCode and only the value 45 makes the view landscape.
     */
    public RewardVideoView(Context context, AdLoaderHolder adLoaderHolder, int i) {
        super(context);
        this.skipEnabled = false;
        this.interactive = false;
        this.finished = false;
        this.endCardLoadFailed = false;
        this.endCardLoaded = false;
        this.rewardVerified = false;
        this.closeShown = false;
        this.endCardReady = false;
        this.showClosePercent = 80;
        this.stuckCheckInterval = 5;
        this.rewardSeconds = 30;
        this.tickCount = 0;
        this.lastTime = 0L;
        this.countdownSec = 0;
        // Main-looper handler used for the delayed switch to end card content in
        // setPlaybackPaused.
        this.handler = new Handler(Looper.getMainLooper());
        this.delaySec = 0L;
        this.timerEnabled = false;
        this.switchable = true;
        this.videoStartReported = false;
        this.endCardByClose = false;
        this.cacheModeOne = true;
        this.startTime = 0L;
        this.clickListener = new AdJumpRouter.AdJumpListener() {
            @Override
            public void onAdHandled(AdInfo adInfo) {
                if (RewardVideoView.isSkipEnabled(RewardVideoView.this)) {
                    RewardVideoView.requestEndCard(RewardVideoView.this, false, 1);
                } else {
                    RewardVideoView.requestDetailPage(RewardVideoView.this, false, 1);
                }
            }

            @Override
            public boolean shouldIntercept(AdInfo adInfo) {
                if (RewardVideoView.isSkipEnabled(RewardVideoView.this)) {
                    RewardVideoView.requestEndCard(RewardVideoView.this, false, 1);
                    return true;
                }
                if (adInfo.isDirectJump()) {
                    RewardVideoView.setResumePending(RewardVideoView.this, true);
                    RewardVideoView.requestDetailPage(RewardVideoView.this, false, 1);
                    return true;
                }
                AppAdInfo appInfo = adInfo.getCacheConfig();
                if (RewardVideoView.isSkipEnabled(RewardVideoView.this) && appInfo != null && appInfo.getFlag() == 1) {
                    RewardVideoView.requestEndCard(RewardVideoView.this, false, 1);
                    return true;
                }
                if (appInfo != null && appInfo.getFlag() == 1 && adInfo.isDirectJump()
                        && !AdJumpUtils.isPackageInstalled(RewardVideoView.getViewContext(RewardVideoView.this), appInfo.getPackageName())) {
                    RewardVideoView.setResumePending(RewardVideoView.this, true);
                    RewardVideoView.requestDetailPage(RewardVideoView.this, false, 1);
                    return true;
                }
                return false;
            }
        };
        this.onShowListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                RewardVideoView.this.onCloseDialogShow();
            }
        };
        this.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                RewardVideoView.this.onCloseDialogDismiss();
            }
        };
        this.videoCallback = new VideoStateCallback() {
            // Makes the delayed re-enable of event handling post only once, however many progress
            // callbacks land in the final 500 ms.
            public boolean delayPosted = false;
            public Runnable delayedRunnable = new Runnable() {
                @Override
                public void run() {
                    RewardVideoView.enableTimer(RewardVideoView.this);
                }
            };

            @Override
            public void onVideoError(int code, int extra, String message) {
                RewardVideoView.setCloseShown(RewardVideoView.this, true);
                RewardVideoView.setPlayError(RewardVideoView.this, true);
                RewardVideoView.enableTimer(RewardVideoView.this);
                RewardVideoView.this.updateEndViews();
                MediaListener listener = RewardVideoView.this.mediaListener;
                if (listener != null) {
                    // The player's error code is mapped through MessageCodes before it reaches the
                    // app.
                    listener.onVideoError(new VivoAdError(MessageCodes.parseCode2(code), message));
                }
                RewardVideoView view = RewardVideoView.this;
                VideoPlayerView videoPlayerView = view.videoView;
                if (videoPlayerView != null) {
                    RewardVideoView.setErrorPosition(view, videoPlayerView.getLastPosition());
                }
                // Offline failures are marked for a retry: onWindowFocusChanged re-prepares the
                // player once the window has focus again.
                if (!NetworkUtil.isOnline(RewardVideoView.this.getContext())) {
                    RewardVideoView.setNeedResume(RewardVideoView.this, true);
                }
                RewardVideoView view2 = RewardVideoView.this;
                AdReportHelper2.reportWithoutDurations(view2.ad, 1, view2.sourceAppend, view2.requestId);
            }

            @Override
            public void onVideoRestart() {
                RewardVideoView.updateCountdownSec(RewardVideoView.this);
                RewardVideoView view = RewardVideoView.this;
                view.updateCountdown(RewardVideoView.getCountdownSec(view), 0L);
                RewardVideoView.enableTimer(RewardVideoView.this);
            }

            @Override
            public void onVideoCompletion() {
                RewardVideoView.this.onVideoPlayEnd();
            }

            @Override
            public void onVideoPause() {
                MediaListener listener = RewardVideoView.this.mediaListener;
                if (listener != null) {
                    listener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                MediaListener listener = RewardVideoView.this.mediaListener;
                if (listener != null) {
                    listener.onVideoPlay();
                }
            }

            @Override
            public void onVideoStart() {
                VideoPlayerView videoPlayerView = RewardVideoView.this.videoView;
                if (videoPlayerView != null) {
                    videoPlayerView.notifyStarted();
                }
                MediaListener listener = RewardVideoView.this.mediaListener;
                if (listener != null) {
                    listener.onVideoStart();
                    RewardVideoView.this.mediaListener.onVideoPlay();
                }
                // Play mode 0 also tells the app the ad was shown as soon as the video starts.
                if (RewardVideoView.getPlayMode(RewardVideoView.this) == 0) {
                    UnifiedVivoRewardVideoAdListener rewardListener = RewardVideoView.this.rewardVideoAdListener;
                    if (rewardListener != null) {
                        rewardListener.onAdShow();
                    }
                }
                // With rewardSeconds at 0 the reward is granted here, before onProgress would
                // check it.
                if (!RewardVideoView.this.rewardVerified && RewardVideoView.getRewardSeconds(RewardVideoView.this) == 0) {
                    RewardVideoView.this.rewardVerified = true;
                    UnifiedVivoRewardVideoAdListener rewardListener = RewardVideoView.this.rewardVideoAdListener;
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify();
                    }
                    RewardVideoView.this.updateEndViews();
                }
                RewardVideoView view = RewardVideoView.this;
                AdReportHelper2.reportAdWithExtras(view.ad, view.sourceAppend, view.requestId, String.valueOf(UnifiedAdLoader.TYPE_VIDEO));
                // VIDEO_START goes to the event reporter only on the first start, while the report
                // above is sent on every start.
                if (!RewardVideoView.isVideoStartReported(RewardVideoView.this)) {
                    RewardVideoView.setVideoStartReported(RewardVideoView.this, true);
                    RewardVideoView view2 = RewardVideoView.this;
                    AdEventReporter.report(view2.ad, AdEvent.VIDEO_START, view2.sourceAppend);
                }
                if (RewardVideoView.getPlayMode(RewardVideoView.this) == 2) {
                    RewardVideoView.notifyAdShow(RewardVideoView.this);
                }
                RewardVideoView.updateCountdownSec(RewardVideoView.this);
                RewardVideoView.this.showTip();
                RewardVideoView.startProgressTimer(RewardVideoView.this);
            }

            @Override
            public void onVideoInterrupted(int code) {
                RewardVideoView view = RewardVideoView.this;
                VideoPlayerView videoPlayerView = view.videoView;
                if (videoPlayerView != null && code != 0) {
                    if (RewardVideoView.isWindowFocused(view)) {
                        videoPlayerView.prepare();
                    } else {
                        RewardVideoView.setNeedResume(RewardVideoView.this, true);
                    }
                }
            }

            @Override
            public void onProgress(int curPosition, int totalDuration) {
                RewardVideoView view = RewardVideoView.this;
                view.position = curPosition;
                view.duration = totalDuration;
                // In the last 500 ms event handling is switched off and switched back on 500 ms
                // later; for a 30000 ms video this starts at position 29500.
                if (totalDuration - curPosition <= 500L) {
                    RewardVideoView.resetTimer(view);
                    if (!delayPosted) {
                        delayPosted = true;
                        RewardVideoView.this.postDelayed(delayedRunnable, 500L);
                    }
                }
                RewardVideoView view2 = RewardVideoView.this;
                RewardVideoView.setTickCount(view2, RewardVideoView.getTickCount(view2) + 1);
                // The check runs on every stuckCheckInterval-th call, with the default 5 on calls
                // 5, 10, 15 and so on. At the first check lastTime is still 0, so a position under
                // 1000 ms then also counts.
                if (RewardVideoView.getTickCount(RewardVideoView.this) % RewardVideoView.getStuckCheckInterval(RewardVideoView.this) == 0) {
                    // Playback counts as stuck when the position has barely moved since the last check
                    if (Math.abs(RewardVideoView.getLastTime(RewardVideoView.this) - curPosition) < 1000L) {
                        // A stuck video is stopped, reported with code 40221 and sent straight to
                        // the end action, skipping the remaining progress steps.
                        RewardVideoView.this.stopTimers();
                        MediaListener listener = RewardVideoView.this.mediaListener;
                        if (listener != null) {
                            listener.onVideoError(new VivoAdError(40221,
                                    StringDecryptor.decode(new byte[]{}, 167)));
                        }
                        VideoPlayerView videoPlayerView = RewardVideoView.this.videoView;
                        if (videoPlayerView != null) {
                            videoPlayerView.stopOnError();
                        }
                        RewardVideoView view3 = RewardVideoView.this;
                        RewardVideoView.handleEndActionFor(view3, view3.ad);
                        return;
                    }
                    RewardVideoView.setLastTime(RewardVideoView.this, curPosition);
                }
                // Reward threshold in whole seconds: with the default 30, position 29999 gives 29
                // and does not qualify, while 30000 gives 30 and does.
                if (!RewardVideoView.this.rewardVerified && curPosition / 1000L >= RewardVideoView.getRewardSeconds(RewardVideoView.this)) {
                    RewardVideoView.this.rewardVerified = true;
                    UnifiedVivoRewardVideoAdListener rewardListener = RewardVideoView.this.rewardVideoAdListener;
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify();
                    }
                    RewardVideoView.this.updateEndViews();
                }
                // The countdown shows seconds left until the reward and stops updating once it is
                // granted; countdownSec 15 at position 4200 shows 15 minus 4, that is 11.
                if (!RewardVideoView.this.rewardVerified) {
                    RewardVideoView view3 = RewardVideoView.this;
                    view3.updateCountdown(RewardVideoView.getCountdownSec(view3), curPosition / 1000L);
                }
                // Close reveal: the position is moved one second ahead before it is compared with
                // the percent. With a 30000 ms video and 80, position 23100 gives 24100 / 30000 =
                // 0.803 > 0.8, so close appears; before the reward the countdown views stay shown
                // beside it.
                if (!RewardVideoView.isCloseShown(RewardVideoView.this)
                        && (float) (curPosition + 1000L) / totalDuration > RewardVideoView.getShowClosePercent(RewardVideoView.this) / 100.0F) {
                    RewardVideoView.setCloseShown(RewardVideoView.this, true);
                    if (RewardVideoView.this.rewardVerified) {
                        RewardVideoView.this.updateEndViews();
                    } else {
                        RewardVideoView.this.showCountdownViews();
                    }
                }
            }

            @Override
            public void onPrepared() {
                if (!RewardVideoView.isVideoReadyReported(RewardVideoView.this)) {
                    RewardVideoView.setVideoReadyReported(RewardVideoView.this, true);
                    VideoPlayerView videoPlayerView = RewardVideoView.this.videoView;
                    long playedTime = videoPlayerView == null ? 0L : videoPlayerView.getPlayedTime();
                    RewardVideoView view = RewardVideoView.this;
                    AdReportHelper2.reportAdPlayTime(view.ad, playedTime, UnifiedAdLoader.TYPE_VIDEO, view.sourceAppend,
                            RewardVideoView.getAdTitle(RewardVideoView.this));
                }
            }
        };
        this.dialogListener = new AdOptionDialog.AdDialogListener() {
            // Routes the feedback dialog's show and dismiss to the same pause and resume logic as
            // the close dialog.
            @Override
            public void dismiss() {
                RewardVideoView.this.onCloseDialogDismiss();
            }

            @Override
            public void onShow() {
                RewardVideoView.this.onCloseDialogShow();
            }
        };
        this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            // Runs once per attach: it removes itself before acting and onAttachedToWindow adds it
            // again, so the mode 3 exposure fires on the first frame drawn after each attach.
            @Override
            public boolean onPreDraw() {
                RewardVideoView.this.getViewTreeObserver().removeOnPreDrawListener(RewardVideoView.getPreDrawListener(RewardVideoView.this));
                if (RewardVideoView.getPlayMode(RewardVideoView.this) == 3) {
                    RewardVideoView.notifyAdShow(RewardVideoView.this);
                }
                return true;
            }
        };
        this.context = context;
        this.adLoaderHolder = adLoaderHolder;
        this.resultCode = i;
        landscape = i == 45;
        this.tipView = new TipView(context);
        this.adView = new DefaultAdView(context);
        this.playerView = new LightComponentController(context);
    }

    /**
     * Turns off event handling in process until enableTimerInternal runs again.
     */
    private void resetTimerFlag() {
        this.timerEnabled = false;
    }

    /**
     * The static helpers in this class only read, write or forward to private members for the
     * anonymous classes; each setter returns the value it stores.
     */
    public static boolean isSkipEnabled(RewardVideoView rewardVideoView) {
        return rewardVideoView.skipEnabled;
    }

    public static int getCountdownSec(RewardVideoView rewardVideoView) {
        return rewardVideoView.countdownSec;
    }

    public static void enableTimer(RewardVideoView rewardVideoView) {
        rewardVideoView.enableTimerInternal();
    }

    public static int getPlayMode(RewardVideoView rewardVideoView) {
        return rewardVideoView.playMode;
    }

    public static int getRewardSeconds(RewardVideoView rewardVideoView) {
        return rewardVideoView.rewardSeconds;
    }

    public static boolean isVideoStartReported(RewardVideoView rewardVideoView) {
        return rewardVideoView.videoStartReported;
    }

    public static void notifyAdShow(RewardVideoView rewardVideoView) {
        rewardVideoView.reportAdShow();
    }

    public static void startProgressTimer(RewardVideoView rewardVideoView) {
        rewardVideoView.startTimer();
    }

    public static boolean isCloseShown(RewardVideoView rewardVideoView) {
        return rewardVideoView.closeShown;
    }

    public static void resetTimer(RewardVideoView rewardVideoView) {
        rewardVideoView.resetTimerFlag();
    }

    public static int getTickCount(RewardVideoView rewardVideoView) {
        return rewardVideoView.tickCount;
    }

    public static int getStuckCheckInterval(RewardVideoView rewardVideoView) {
        return rewardVideoView.stuckCheckInterval;
    }

    public static long getLastTime(RewardVideoView rewardVideoView) {
        return rewardVideoView.lastTime;
    }

    public static int getShowClosePercent(RewardVideoView rewardVideoView) {
        return rewardVideoView.showClosePercent;
    }

    public static boolean isWindowFocused(RewardVideoView rewardVideoView) {
        return rewardVideoView.windowFocused;
    }

    public static boolean isVideoReadyReported(RewardVideoView rewardVideoView) {
        return rewardVideoView.videoReadyReported;
    }

    public static String getAdTitle(RewardVideoView rewardVideoView) {
        return rewardVideoView.adTitle;
    }

    public static void reportPlayStart(RewardVideoView rewardVideoView) {
        rewardVideoView.reportAdStart();
    }

    public static ScheduledExecutorService getTimer(RewardVideoView rewardVideoView) {
        return rewardVideoView.timer;
    }

    public static String getPlayId(RewardVideoView rewardVideoView) {
        return rewardVideoView.playId;
    }

    public static ViewTreeObserver.OnPreDrawListener getPreDrawListener(RewardVideoView rewardVideoView) {
        return rewardVideoView.preDrawListener;
    }

    public static Context getViewContext(RewardVideoView rewardVideoView) {
        return rewardVideoView.context;
    }

    public static boolean isLandscape(RewardVideoView rewardVideoView) {
        return rewardVideoView.landscape;
    }

    public static void closeAd(RewardVideoView rewardVideoView) {
        rewardVideoView.closeAdNormal();
    }

    public static void updateCountdownSec(RewardVideoView rewardVideoView) {
        rewardVideoView.updateTimerValue();
    }

    /**
     * Exposure for modes 1, 2 and 3: tells the app, stamps startTime on the view tag and on the ad
     * as both show and create time, sends the show report with play id and mode, then SHOW with
     * the view's screen rectangle.
     */
    private void reportAdShow() {
        UnifiedVivoRewardVideoAdListener listener = this.rewardVideoAdListener;
        if (listener != null) {
            listener.onAdShow();
        }
        setTag(538120228, Long.valueOf(this.startTime = System.currentTimeMillis()));
        this.ad.setShowTime(this.startTime);
        this.ad.setCreateTime(this.startTime);
        AdReportHelper2.reportAdShow(this.ad, this.sourceAppend, this.requestId, String.valueOf(UnifiedAdLoader.TYPE_VIDEO), 1, this.playId, this.playMode);
        // getViewScreenRect yields four values, passed in the same order to the SHOW event.
        int[] bounds = AdViewUtils.getViewScreenRect(this);
        AdEventReporter.report(this.ad, AdEvent.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], this.sourceAppend);
        NativeBridge.notifyShow();
    }

    /**
     * A back press only shows a tip, worded by whether the end views are visible; once the end
     * action has run nothing is shown.
     */
    public void showBackTip() {
        if (!this.finished && getContext() != null) {
            showTipText(isEndCardVisible() ? StringDecoder.decode(new byte[]{}, 36)
                    : StringDecryptor.decode(new byte[]{}, 248));
        }
    }

    /**
     * Puts the top bar in its final state: countdown and divider hidden, close text shown. Each
     * view changes only if its visibility differs; throughout this class the show paths set 1 and
     * the hide paths set 2.
     */
    public void updateEndViews() {
        ViewBase viewBase = this.countdownText;
        if (viewBase != null && viewBase.getVisibility() != 2) {
            this.countdownText.setVisibility(2);
        }
        ViewBase viewBase2 = this.dividerLine;
        if (viewBase2 != null && viewBase2.getVisibility() != 2) {
            this.dividerLine.setVisibility(2);
        }
        ViewBase viewBase3 = this.closeText;
        if (viewBase3 != null && viewBase3.getVisibility() != 1) {
            this.closeText.setVisibility(1);
        }
    }

    public void showSkipView() {
        ViewBase viewBase = this.skipView;
        if (viewBase != null) {
            viewBase.setVisibility(1);
        }
    }

    /**
     * Shows the dialog view chosen in bindData; its show and dismiss listeners pause and resume
     * playback through onCloseDialogShow and onCloseDialogDismiss.
     */
    public void showCloseDialog() {
        this.adView.setAdViewListener(new AdViewListener() {
            @Override
            public void onEvent(int i, ViewEvent viewEvent, AdFieldType adFieldType) {
                RewardVideoView view = RewardVideoView.this;
                AdInfo adInfo = view.ad;
                // Dialog events: 501 closes the ad, 502 resumes playback, 504 closes through
                // onCloseDialogClick, and 503 and 505 are the button and card clicks, both of
                // which also grant the reward.
                switch (i) {
                    case 501:
                        RewardVideoView.closeAd(view);
                        break;
                    case 502:
                        view.onResume();
                        break;
                    case 503:
                        if (adInfo != null && viewEvent != null) {
                            view.onButtonClick(viewEvent.getX(), viewEvent.getY(), i, RewardVideoView.this.ad, adFieldType);
                        }
                        break;
                    case 504:
                        if (adInfo != null) {
                            view.onCloseDialogClick();
                        }
                        break;
                    case 505:
                        if (adInfo != null) {
                            view.onCardClick(viewEvent.getX(), viewEvent.getY(), i, adInfo, adFieldType);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        this.adView.setOnDismissListener(this.onDismissListener);
        this.adView.setOnShowListener(this.onShowListener);
        this.adView.show();
    }

    /**
     * Reveals the close text together with the countdown and divider; used when the close point is
     * reached before the reward.
     */
    public void showCountdownViews() {
        ViewBase viewBase = this.countdownText;
        if (viewBase != null && viewBase.getVisibility() != 1) {
            this.countdownText.setVisibility(1);
        }
        ViewBase viewBase2 = this.dividerLine;
        if (viewBase2 != null && viewBase2.getVisibility() != 1) {
            this.dividerLine.setVisibility(1);
        }
        ViewBase viewBase3 = this.closeText;
        if (viewBase3 != null && viewBase3.getVisibility() != 1) {
            this.closeText.setVisibility(1);
        }
    }

    /**
     * Shows the start tip on video start; stopTimers dismisses it.
     */
    public void showTip() {
        TipView tipView2 = this.tipView;
        if (tipView2 == null) {
            return;
        }
        tipView2.show(StringDecoder.decode(new byte[]{}, 57));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        this.touchX = (int) motionEvent.getRawX();
        this.touchY = (int) motionEvent.getRawY();
        return dispatchTouchEvent;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pre-draw listener is added on each attach and removed on detach, so it is not left
        // on the observer after the view leaves its window.
        getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        this.windowFocused = z;
        if (z) {
            VideoPlayerView videoPlayerView = this.videoView;
            if (this.needResume && videoPlayerView != null) {
                videoPlayerView.prepare();
                this.needResume = false;
            }
        }
    }

    @Override
    public boolean process(EventData eventData) {
        if (eventData != null) {
            ViewBase viewBase = eventData.mVB;
            if (viewBase != null && eventData.mContainer != null) {
                if (!this.timerEnabled) {
                    return true;
                }
                String action = viewBase.getAction();
                int rawX = eventData.rawX;
                int rawY = eventData.rawY;
                int x = eventData.x;
                int y = eventData.y;
                String message = StringDecryptor.decode(new byte[]{}, 28)
                        + action + StringDecryptor.decode(new byte[]{}, 245) + eventData.mView.getVisibility()
                        + StringDecoder.decode(new byte[]{}, 172) + eventData.mVB.decideFinalVisibility();
                DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 93), message);
                // The click action jumps through handleViewClick with a parameter read from the
                // action param JSON; a missing param or a parse failure leaves that parameter
                // empty.
                boolean isClick = StringDecoder.decode(new byte[]{}, 49).equals(action);
                // Gravity starts as top; only the info dialog branch below changes it.
                int gravity = 48;
                String clickParam = "";
                if (isClick) {
                    boolean isAutoDL = eventData.mVB.isAutoDL();
                    String str;
                    if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                        String actionParam = eventData.mVB.getActionParam();
                        if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                            try {
                                JSONObject jsonObject = new JSONObject(actionParam);
                                byte[] bytes = new byte[13];
                                bytes[0] = 72;
                                bytes[1] = 88;
                                bytes[2] = 69;
                                bytes[3] = 89;
                                bytes[4] = 101;
                                bytes[5] = 120;
                                bytes[6] = 66;
                                bytes[7] = 82;
                                bytes[8] = 73;
                                bytes[9] = 48;
                                bytes[10] = 89;
                                bytes[11] = 110;
                                bytes[12] = 10;
                                str = JsonParserUtil.getString(StringDecoder.decode(bytes, 126), jsonObject);
                            } catch (Exception e) {
                                String error = "" + e.getMessage();
                                DebugLog.logError(StringDecryptor.decode(new byte[]{}, 89), error);
                                str = "";
                            }
                        } else {
                            str = "";
                        }
                    } else {
                        str = "";
                    }
                    handleViewClick(null, new AdRequestParams().setClickFlag(isAutoDL).setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                            .setFieldType(AdFieldType.CLICK), str, this.playId, this.clickListener);
                } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
                    eventData.mVB.isAutoDL();
                    if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                        try {
                            JSONObject jsonObject = new JSONObject(eventData.mVB.getActionParam());
                            byte[] bytes = new byte[13];
                            bytes[0] = 120;
                            bytes[1] = 97;
                            bytes[2] = 110;
                            bytes[3] = 65;
                            bytes[4] = 111;
                            bytes[5] = 56;
                            bytes[6] = 105;
                            bytes[7] = 74;
                            bytes[8] = 43;
                            bytes[9] = 53;
                            bytes[10] = 55;
                            bytes[11] = 47;
                            bytes[12] = 10;
                            clickParam = JsonParserUtil.getString(StringDecoder.decode(bytes, 166), jsonObject);
                        } catch (Exception e) {
                            String error = StringDecoder.decode(new byte[]{}, 10) + e.getMessage();
                            DebugLog.logError(StringDecoder.decode(new byte[]{}, 115), error);
                        }
                    }
                    AdRequestParams clickInfo = new AdRequestParams().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setResultCode(this.jumpResult)
                            .setSourceAppend(this.sourceAppend).setRequestId(this.requestId).setClickScene(1).setFieldType(AdFieldType.CLICK);
                    AdReportHelper2.reportModelDetail(this.ad, clickInfo, null, false, false, clickParam, -1, null);
                }
                // The info action opens the reward dialog only while the info image is visible and
                // consumes the event either way. A missing param or a failed parse centres the
                // dialog; a position of 3 keeps top; the offset stays 0 if it cannot be read.
                if (StringDecoder.decode(new byte[]{}, 5).equals(action)) {
                    ViewBase image = this.infoImage;
                    if (image != null && image.getVisibility() == 1) {
                        float offset = 0.0F;
                        if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                            Exception error = null;
                            JSONObject jsonObject = null;
                            int position = 0;
                            try {
                                jsonObject = new JSONObject(eventData.mVB.getActionParam());
                                position = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 56), jsonObject);
                            } catch (Exception e) {
                                error = e;
                                gravity = 17;
                            }
                            if (error == null) {
                                // 2 -> bottom, 3 -> top, anything else -> center
                                if (position == 2) {
                                    gravity = 80;
                                } else if (position != 3) {
                                    gravity = 17;
                                }
                                try {
                                    offset = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 50), jsonObject);
                                } catch (Exception e) {
                                    error = e;
                                }
                            }
                            if (error != null) {
                                String errorMessage = StringDecoder.decode(new byte[]{}, 203) + error.getMessage();
                                DebugLog.logError(StringDecoder.decode(new byte[]{}, 36), errorMessage);
                            }
                        } else {
                            gravity = 17;
                        }
                        new AdRewardDialog(this.context).setAd(this.ad).setSourceAppend(this.sourceAppend)
                                .setOnShowListener(this.onShowListener).setOnDismissListener(this.onDismissListener).show(gravity, offset);
                    }
                    return true;
                }
                // Play and pause look up the named player in the container's tree and act only if
                // it really is a VideoPlayerView.
                if (StringDecryptor.decode(new byte[]{}, 14).equals(action)) {
                    ViewBase virtualView = eventData.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase findViewBaseByName = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 44));
                        if (findViewBaseByName instanceof VideoPlayerView) {
                            ((VideoPlayerView) findViewBaseByName).play();
                        }
                    }
                } else if (StringDecoder.decode(new byte[]{}, 134).equals(action)) {
                    ViewBase virtualView2 = eventData.mContainer.getVirtualView();
                    if (virtualView2 != null) {
                        ViewBase findViewBaseByName2 = virtualView2.findViewBaseByName(StringDecoder.decode(new byte[]{}, 76));
                        if (findViewBaseByName2 instanceof VideoPlayerView) {
                            ((VideoPlayerView) findViewBaseByName2).pause();
                        }
                    }
                }
                // The mute toggle flips the mute state, applies it to the named player and swaps
                // the state icon to match.
                if (StringDecoder.decode(new byte[]{}, 186).equals(action)) {
                    if (!switchable) {
                        return true;
                    }
                    ViewBase virtualView3 = eventData.mContainer.getVirtualView();
                    if (virtualView3 != null) {
                        ViewBase findViewBaseByName3 = virtualView3.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 60));
                        if (findViewBaseByName3 instanceof VideoPlayerView) {
                            interactive = !interactive;
                            ((VideoPlayerView) findViewBaseByName3).setMute(interactive);
                            ViewBase findViewBaseByName4 = virtualView3.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 251));
                            if (findViewBaseByName4 instanceof ImageStateView) {
                                ImageStateView imageStateView = (ImageStateView) findViewBaseByName4;
                                if (interactive) {
                                    imageStateView.showMuted();
                                } else {
                                    imageStateView.showUnmuted();
                                }
                            }
                        }
                    }
                } else if (StringDecoder.decode(new byte[]{}, 37).equals(action)) {
                    AdReportHelper2.reportAdInfo(this.ad, this.sourceAppend);
                    showFeedbackDialog(1);
                } else if (StringDecryptor.decode(new byte[]{}, 113).equals(action)) {
                    AdReportHelper2.reportAdInfo(this.ad, this.sourceAppend);
                    showFeedbackDialog(0);
                } else if (StringDecoder.decode(new byte[]{}, 186).equals(action)) {
                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 180),
                            StringDecoder.decode(new byte[]{}, 29));
                    onCloseClick();
                } else if (StringDecoder.decode(new byte[]{}, 102).equals(action)) {
                    DebugLog.logWarning(StringDecryptor.decode(new byte[]{}, 180),
                            StringDecoder.decode(new byte[]{}, 50));
                    onReplayClick();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMediaListener(MediaListener mediaListener2) {
        this.mediaListener = mediaListener2;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener2) {
        this.rewardVideoAdListener = rewardVideoAdListener2;
    }

    public static void requestEndCard(RewardVideoView rewardVideoView, boolean flag, int i) {
        rewardVideoView.setPlaybackPaused(flag, i);
    }

    public static boolean setCloseShown(RewardVideoView rewardVideoView, boolean flag) {
        rewardVideoView.closeShown = flag;
        return flag;
    }

    public static boolean setPlayError(RewardVideoView rewardVideoView, boolean flag) {
        rewardVideoView.playError = flag;
        return flag;
    }

    public static boolean setNeedResume(RewardVideoView rewardVideoView, boolean flag) {
        rewardVideoView.needResume = flag;
        return flag;
    }

    public static boolean setResumePending(RewardVideoView rewardVideoView, boolean flag) {
        rewardVideoView.resumePending = flag;
        return flag;
    }

    public static boolean setVideoReadyReported(RewardVideoView rewardVideoView, boolean flag) {
        rewardVideoView.videoReadyReported = flag;
        return flag;
    }

    public static boolean setEndCardLoadFailed(RewardVideoView rewardVideoView, boolean flag) {
        rewardVideoView.endCardLoadFailed = flag;
        return flag;
    }

    public static boolean setEndCardLoaded(RewardVideoView rewardVideoView, boolean flag) {
        rewardVideoView.endCardLoaded = flag;
        return flag;
    }

    /**
     * Runs on a pool thread, not the main thread, first at once and then every 100 ms. Position
     * falls back to the stored field when the player is gone; once it is above zero the mode 0 or
     * 1 exposure is sent and the executor shuts down, so this reports once per start.
     */
    private void startTimer() {
        this.timer = new ScheduledThreadPoolExecutor(1);
        this.timer.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                RewardVideoView view = RewardVideoView.this;
                VideoPlayerView videoPlayerView = view.videoView;
                if ((videoPlayerView == null ? (int) view.position : videoPlayerView.getCurrentPosition()) > 0) {
                    if (RewardVideoView.getPlayMode(RewardVideoView.this) == 0) {
                        RewardVideoView.reportPlayStart(RewardVideoView.this);
                    }
                    if (RewardVideoView.getPlayMode(RewardVideoView.this) == 1) {
                        RewardVideoView.notifyAdShow(RewardVideoView.this);
                    }
                    RewardVideoView.getTimer(RewardVideoView.this).shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    /**
     * Closes the ad with the click-close report; see finishAd.
     */
    private void closeAdNormal() {
        finishAd(false);
    }

    private void enableTimerInternal() {
        this.timerEnabled = true;
    }

    /**
     * Grants the reward if not yet granted; returns true only when this call actually told a
     * listener, so false means it was already granted or no listener is set.
     */
    private boolean rewardOnce() {
        boolean notified = false;
        if (!this.rewardVerified) {
            this.rewardVerified = true;
            UnifiedVivoRewardVideoAdListener rewardVideoAdListener2 = this.rewardVideoAdListener;
            if (rewardVideoAdListener2 != null) {
                rewardVideoAdListener2.onRewardVerify();
                notified = true;
            }
            updateEndViews();
        }
        return notified;
    }

    /**
     * End views count as visible when the close text is shown or the light component's content is
     * up.
     */
    private boolean isEndCardVisible() {
        ViewBase viewBase = this.closeText;
        if (viewBase != null && viewBase.getVisibility() == 1) {
            return true;
        }
        if (this.playerView.isContentVisible()) {
            return true;
        }
        return false;
    }

    /**
     * Close logic. With skipEnabledFlag, a granted reward closes the ad and otherwise the video
     * pauses behind the close dialog. Without it, a granted reward runs the end action; before the
     * reward the dialog shows if close was revealed or playback failed, and the end action runs
     * otherwise.
     */
    private void handleVideoEnd() {
        if (this.skipEnabledFlag) {
            if (this.rewardVerified) {
                closeAdNormal();
            } else {
                VideoPlayerView videoPlayerView = this.videoView;
                if (videoPlayerView != null) {
                    videoPlayerView.pause();
                }
                showCloseDialog();
            }
        } else {
            if (this.rewardVerified) {
                stopTimers();
                handleEndAction(this.ad);
                return;
            }
            if (this.closeShown || this.playError) {
                VideoPlayerView videoPlayerView2 = this.videoView;
                if (videoPlayerView2 != null) {
                    videoPlayerView2.pause();
                }
                showCloseDialog();
                return;
            }
            stopTimers();
            handleEndAction(this.ad);
        }
    }

    /**
     * Mode 0 exposure. The event report goes out at once; with an exposure delay the show reports
     * wait on PlayTimerManager keyed by startTime, so finishAd and destroy can cancel them.
     */
    private void reportAdStart() {
        AdConfig config = this.ad.getAdConfig();
        AdReportHelper2.reportAdEvent(this.ad, this.sourceAppend, this.requestId, String.valueOf(UnifiedAdLoader.TYPE_VIDEO), 1, this.playId);
        if (config != null && config.getExposureDelay() != 0) {
            long delay = config.getExposureDelay();
            long j = 0;
            // The wait is the delay minus 100 ms, never below 0: 1000 gives 900, 80 gives 0.
            if (!(delay == 0 || (j = delay - 100) > 0)) {
                j = 0;
            }
            // startTime and the tag are set only in this delayed branch, where PlayTimerManager
            // needs the key.
            setTag(538120228, Long.valueOf(this.startTime = System.currentTimeMillis()));
            this.ad.setShowTime(this.startTime);
            this.ad.setCreateTime(this.startTime);
            AdViewBase<AdInfo> adViewBase = this.adView;
            // A countdown dialog receives the same startTime.
            if (adViewBase instanceof CountdownAdView) {
                ((CountdownAdView) adViewBase).setStartTime(this.startTime);
            }
            PlayTimerManager.getInstance().schedule(this.startTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    RewardVideoView view = RewardVideoView.this;
                    AdReportHelper2.reportSimpleEvent(view.ad, view.sourceAppend, view.requestId, String.valueOf(UnifiedAdLoader.TYPE_VIDEO), 1,
                            RewardVideoView.getPlayId(RewardVideoView.this), -1);
                    int[] bounds = AdViewUtils.getViewScreenRect(RewardVideoView.this);
                    RewardVideoView view2 = RewardVideoView.this;
                    AdEventReporter.report(view2.ad, AdEvent.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], view2.sourceAppend);
                }
            }, j, this.ad);
        } else {
            // Without a delay both show reports go out now and startTime keeps its earlier value.
            AdReportHelper2.reportSimpleEvent(this.ad, this.sourceAppend, this.requestId, String.valueOf(UnifiedAdLoader.TYPE_VIDEO), 1, this.playId, -1);
            int[] bounds = AdViewUtils.getViewScreenRect(this);
            AdEventReporter.report(this.ad, AdEvent.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], this.sourceAppend);
        }
    }

    /**
     * Completion grants the reward if still due, tells the media listener, reports the final
     * position and length (from the stored fields if the player is gone), reports VIDEO_COMPLETE
     * once, then stops timers and runs the end action.
     */
    public void onVideoPlayEnd() {
        if (!this.rewardVerified) {
            this.rewardVerified = true;
            UnifiedVivoRewardVideoAdListener rewardVideoAdListener2 = this.rewardVideoAdListener;
            if (rewardVideoAdListener2 != null) {
                rewardVideoAdListener2.onRewardVerify();
            }
            updateEndViews();
        }
        MediaListener mediaListener2 = this.mediaListener;
        if (mediaListener2 != null) {
            mediaListener2.onVideoCompletion();
        }
        VideoPlayerView videoPlayerView = this.videoView;
        int current = videoPlayerView == null ? (int) this.position : videoPlayerView.getCurrentPosition();
        int total = videoPlayerView == null ? (int) this.duration : videoPlayerView.getDuration();
        AdReportHelper2.reportAdStatus(this.ad, current, total, 1, this.sourceAppend, this.requestId);
        if (!this.hasCompleted) {
            this.hasCompleted = true;
            AdEventReporter.report(this.ad, AdEvent.VIDEO_COMPLETE, this.sourceAppend);
        }
        stopTimers();
        handleEndAction(this.ad);
    }

    public void closeTipView() {
        TipView tipView2 = this.tipView;
        if (tipView2 != null) {
            tipView2.dismiss();
        }
    }

    /**
     * The close view goes through handleVideoEnd.
     */
    public void onCloseClick() {
        handleVideoEnd();
    }

    public void onCloseDialogDismiss() {
        // dialogShowing is cleared before onResume so the resume is not blocked by its own guard.
        this.dialogShowing = false;
        onResume();
    }

    public void onCloseDialogClick() {
        closeAdNormal();
    }

    public void onCloseDialogShow() {
        // Set before onPause so onResume calls while the dialog is up stay blocked.
        this.dialogShowing = true;
        onPause();
    }

    /**
     * Replay resumes the video and bottom bar, shows the skip view and hides the end card only
     * when the card was opened by a click and skipEnabled is set; otherwise it finishes the ad
     * with the end report and reports a close. Exceptions are logged, not thrown.
     */
    public void onReplayClick() {
        try {
            if (!this.endCardByClose && this.skipEnabled) {
                InteractiveAnimView interactiveAnimView = this.bottomBar;
                if (interactiveAnimView != null) {
                    interactiveAnimView.resume();
                }
                VideoPlayerView videoPlayerView = this.videoView;
                if (videoPlayerView != null) {
                    videoPlayerView.resume();
                }
                showSkipView();
                this.playerView.hideContent();
            } else {
                InteractiveAnimView interactiveAnimView2 = this.bottomBar;
                if (interactiveAnimView2 != null) {
                    interactiveAnimView2.stop();
                }
                finishAd(true);
                AdReportHelper.reportClose(this.ad, this.requestId, this.sourceAppend);
            }
        } catch (Exception e) {
            String error = StringDecryptor.decode(new byte[]{}, 56) + e.getMessage();
            DebugLog.logError(StringDecryptor.decode(new byte[]{}, 176), error);
        }
    }

    public void hideSkipView() {
        ViewBase viewBase = this.skipView;
        if (viewBase != null) {
            viewBase.setVisibility(2);
        }
    }

    /**
     * Besides the executor this also stops playback and dismisses the tip, so it runs before the
     * end actions and closes. Errors from shutdown are ignored.
     */
    public void stopTimers() {
        this.switchable = true;
        closeTipView();
        VideoPlayerView videoPlayerView = this.videoView;
        if (videoPlayerView != null) {
            videoPlayerView.stop();
        }
        try {
            ScheduledExecutorService scheduledExecutorService = this.timer;
            if (scheduledExecutorService != null) {
                scheduledExecutorService.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * After this videoView is null, so later code uses the stored position and duration and
     * finishAd reports position 0.
     */
    public void releaseVideoView() {
        VideoPlayerView videoPlayerView = this.videoView;
        if (videoPlayerView != null) {
            videoPlayerView.stop();
            videoPlayerView.setVisibility(2);
            this.videoView = null;
        }
    }

    public static boolean setVideoStartReported(RewardVideoView rewardVideoView, boolean flag) {
        rewardVideoView.videoStartReported = flag;
        return flag;
    }

    public static long setLastTime(RewardVideoView rewardVideoView, long j) {
        rewardVideoView.lastTime = j;
        return j;
    }

    /**
     * The countdown is the shorter of the video and the reward time: a 15000 ms video with
     * rewardSeconds 30 gives 15, a 60000 ms one gives 30. Without a player it keeps its value.
     */
    private void updateTimerValue() {
        VideoPlayerView videoPlayerView = this.videoView;
        if (videoPlayerView != null) {
            this.countdownSec = Math.min(videoPlayerView.getDuration() / 1000, this.rewardSeconds);
        }
    }

    @Override
    public void destroy() {
        InteractiveAnimView interactiveAnimView = this.bottomBar;
        double speed;
        double angle;
        double distance;
        if (interactiveAnimView != null) {
            speed = interactiveAnimView.getSpeed();
            angle = this.bottomBar.getAngle();
            distance = this.bottomBar.getDistance();
        } else {
            speed = 0.0;
            angle = 0.0;
            distance = 0.0;
        }
        AdReportHelper2.reportAdLocation(this.ad, this.sourceAppend, speed, angle, distance);
        stopTimers();
        PlayTimerManager.getInstance().cancel(this.startTime);
        this.playerView.destroyVideo();
        AdLoaderHolder holder = this.adLoaderHolder;
        if (holder != null) {
            holder.release();
        }
    }

    @Override
    public void onBackPressed() {
        showBackTip();
    }

    @Override
    public void onPause() {
        VideoPlayerView videoPlayerView = this.videoView;
        if (videoPlayerView != null) {
            videoPlayerView.pause();
        }
        this.playerView.pauseVideo();
        this.playerView.setVideoMuted(true);
    }

    @Override
    public void onResume() {
        if (!this.dialogShowing && !this.playError) {
            VideoPlayerView videoPlayerView = this.videoView;
            if (this.needResume && videoPlayerView != null) {
                this.needResume = false;
                videoPlayerView.stop();
                videoPlayerView.seekTo(this.errorPosition);
            }
            if (!this.playerView.isPlaying()) {
                if (videoPlayerView != null) {
                    videoPlayerView.resume();
                }
            } else {
                this.playerView.resumeVideo();
                this.playerView.setVideoMuted(this.interactive);
            }
        }
    }

    public static long setErrorPosition(RewardVideoView rewardVideoView, long j) {
        rewardVideoView.errorPosition = j;
        return j;
    }

    public static void requestDetailPage(RewardVideoView rewardVideoView, boolean flag, int i) {
        rewardVideoView.openDetailPage(flag, i);
    }

    public static int setTickCount(RewardVideoView rewardVideoView, int i) {
        rewardVideoView.tickCount = i;
        return i;
    }

    /**
     * Opens the end card. A click (z false) pauses the video first; at end of play (z true)
     * handleEndAction has already released the player. The reason code goes to the light
     * component. A positive delaySec shows loaded content or the click view at once and the
     * content after delaySec seconds, e.g. 3 gives 3000 ms.
     */
    private void setPlaybackPaused(boolean z, int i) {
        try {
            this.endCardByClose = z;
            if (!z) {
                VideoPlayerView videoPlayerView = this.videoView;
                if (videoPlayerView != null) {
                    videoPlayerView.pause();
                }
            }
            InteractiveAnimView interactiveAnimView = this.bottomBar;
            if (interactiveAnimView != null) {
                interactiveAnimView.pause();
            }
            LightComponentController lightComponentController = this.playerView;
            if (lightComponentController != null) {
                if (this.delaySec > 0L) {
                    if (!this.endCardLoadFailed && this.endCardLoaded) {
                        lightComponentController.showContent();
                    } else {
                        lightComponentController.showClickView();
                    }
                    hideSkipView();
                    this.playerView.showVideo();
                    this.playerView.setShowReason(i);
                    // Posted on the main-thread handler; it shows the content even if it was
                    // already shown.
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RewardVideoView.this.playerView.showContent();
                        }
                    }, this.delaySec * 1000L);
                } else {
                    hideSkipView();
                    this.playerView.showVideo();
                    this.playerView.setShowReason(i);
                    this.playerView.showContent();
                }
            }
        } catch (Exception e) {
            String error = StringDecryptor.decode(new byte[]{}, 101) + e.getMessage();
            DebugLog.logError(StringDecoder.decode(new byte[]{}, 200), error);
        }
    }

    public static void handleEndActionFor(RewardVideoView rewardVideoView, AdInfo adInfo) {
        rewardVideoView.handleEndAction(adInfo);
    }

    /**
     * Opens the detail web view at the current position. The end flag passed on is true only when
     * not called for a close and the video failed or completed; the reason string depends on
     * completion without error.
     */
    private void openDetailPage(boolean isClose, int landScape) {
        String defaultReason = StringDecoder.decode(new byte[]{}, 176);
        boolean z = !isClose && (this.playError || this.hasCompleted);
        String str = this.hasCompleted && !this.playError ? StringDecryptor.decode(new byte[]{}, 183) : defaultReason;
        VideoPlayerView videoPlayerView = this.videoView;
        int i = videoPlayerView == null ? (int) this.position : videoPlayerView.getCurrentPosition();
        AdJumpUtils.startWebViewWithType(this.context, this.ad, false, false, this.backUrl, this.sourceAppend, -1, 1, this.adSource, z, str, i, isClose, landScape);
    }

    /**
     * Tells the app the ad closed and reports the close at the current position (0 without a
     * player): a click-close report when z is false, an end report with a completion-based reason
     * when true. Then it cancels the delayed exposure, stops playback and finishes the host
     * Activity if the context is one.
     */
    public void finishAd(boolean z) {
        UnifiedVivoRewardVideoAdListener rewardVideoAdListener2 = this.rewardVideoAdListener;
        if (rewardVideoAdListener2 != null) {
            rewardVideoAdListener2.onAdClose();
        }
        VideoPlayerView videoPlayerView = this.videoView;
        int current;
        if (videoPlayerView == null) {
            current = 0;
        } else {
            current = videoPlayerView.getCurrentPosition();
        }
        if (!z) {
            AdReportHelper2.reportAdWithDefaults(this.ad, this.sourceAppend, this.requestId, 1, current, 7);
        } else {
            String defaultReason = StringDecoder.decode(new byte[]{}, 236);
            String reason = this.hasCompleted && !this.playError ? StringDecryptor.decode(new byte[]{}, 20) : defaultReason;
            AdReportHelper.reportAdAction(this.ad, this.sourceAppend, this.requestId, -1, current, 16, reason);
        }
        PlayTimerManager.getInstance().cancel(this.startTime);
        stopTimers();
        Context context2 = getContext();
        if (context2 instanceof Activity) {
            ((Activity) context2).finish();
        }
    }

    /**
     * Binds the title and icon inside a named container, then the title text. Without a cached
     * icon the brand name goes in front of the text, cut to 4 characters if it has any multi-byte
     * character and to 8 otherwise, so a 12-letter ASCII brand keeps its first 8 letters.
     */
    private void bindTopViews(ViewBase viewBase, AdInfo adInfo, Context context) {
        ViewBase viewBase3 = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 20));
        if (viewBase3 != null) {
            ViewBase findViewBaseByName = viewBase3.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 107));
            if (findViewBaseByName instanceof NativeText) {
                this.titleText = (NativeText) findViewBaseByName;
            }
            ViewBase findViewBaseByName2 = viewBase3.findViewBaseByName(StringDecryptor.decode(new byte[]{},
                    9));
            if (findViewBaseByName2 instanceof NativeImage) {
                this.iconImage = (NativeImage) findViewBaseByName2;
            }
        }
        String brandName = adInfo.getBrandName();
        String text = adInfo.getText();
        if (text == null) {
            text = "";
        }
        Bitmap loadBitmap = ImageCache.getInstance().loadBitmap(adInfo.getIconUrl());
        if (loadBitmap == null && !TextUtils.isEmpty(brandName)) {
            if (AdUtils.hasMultiByteChar(brandName)) {
                if (brandName.length() > 4) {
                    brandName = brandName.substring(0, 4);
                }
            } else if (brandName.length() > 8) {
                brandName = brandName.substring(0, 8);
            }
            text = brandName + text;
        }
        setTitleAndImage(text, loadBitmap);
        ViewBase viewBase2 = null;
        if (viewBase3 != null) {
            viewBase2 = viewBase3.findViewBaseByName(StringDecoder.decode(new byte[]{}, 147));
        }
        if (viewBase2 instanceof NativeImage) {
            NativeImage nativeImage = (NativeImage) viewBase2;
            this.infoImage = nativeImage;
            // The info image gets an asset drawable only when the template gave it no source.
            if (com.vivo.advv.TextUtils.isEmpty(nativeImage.getSrc())) {
                nativeImage.setImageDrawable(AssetDrawables.loadDrawable(context,
                        StringDecoder.decode(new byte[]{}, 66)), true);
            }
        }
        // The same text and bitmap also go to the light component's cover.
        this.playerView.setCover(text, loadBitmap);
    }

    @Override
    public void bindData(AdInfo adInfo, BackUrlInfo backUrlInfo, String str, int i, int i2) {
        this.ad = adInfo;
        this.backUrl = backUrlInfo;
        this.sourceAppend = str;
        this.requestId = adInfo.getRequestId();
        this.adSource = i;
        // skipEnabled is false when the ad has no config.
        this.skipEnabled = adInfo.getAdConfig() != null && adInfo.getAdConfig().isCloseEnabled();
        boolean z = true;
        if (adInfo != null) {
            if (adInfo.getAdConfig() != null && this.context != null) {
                // A countdown dialog is used only with retain type 1 and a retain switch other
                // than 1; other configs get the default dialog.
                if (adInfo.getAdConfig().getRetainType() == 1 && adInfo.getAdConfig().getRetainSwitch() != 1) {
                    this.adView = new CountdownAdView(this.context, adInfo.getAdConfig().getRetainCountdown());
                } else {
                    this.adView = new DefaultAdView(this.context);
                }
                this.interactive = adInfo.getAdConfig().isVideoMuted();
            }
            AdViewBase<AdInfo> adViewBase = this.adView;
            if (adViewBase != null) {
                adViewBase.setData(adInfo);
            }
        }
        // Event handling stays off from binding until one of the enable points is reached.
        resetTimerFlag();
        AdConfig c = adInfo.getAdConfig();
        if (c != null) {
            // skipEnabledFlag becomes true only when bit 3 of the switch flags is 1; without a
            // config it keeps false.
            if (AdJumpUtils.getBit(c.getSwitchFlags(), 3) != 1) {
                z = false;
            }
            this.skipEnabledFlag = z;
            // Config values replace the constructor defaults; a missing config keeps them.
            this.showClosePercent = c.getFrequency();
            this.stuckCheckInterval = c.getBufferSize();
            c.getMinCount();
            this.rewardSeconds = c.getAdCountLimit();
            this.delaySec = c.getEndDelay();
            this.cacheModeOne = c.isCacheModeOne();
            this.playMode = c.getPvType();
            this.interactive = c.isVideoMuted();
        }
        this.playerView.bindAd(adInfo, str, backUrlInfo, i, i2);
        initViews(adInfo, (AdParams) null, this.context);
        this.playerView.setSkipEnabled(this.skipEnabled);
        this.playerView.setLandscape(this.landscape);
        this.playerView.setVideoMuted(this.interactive);
        VideoPlayerView videoPlayerView = this.videoView;
        if (videoPlayerView != null) {
            videoPlayerView.setMute(this.interactive);
        }
        this.playerView.setVideoListener(new PlayerListener() {
            private boolean reported = false;

            @Override
            public void onError() {
                if (RewardVideoView.isLandscape(RewardVideoView.this)) {
                    RewardVideoView.this.endCardReady = false;
                } else {
                    RewardVideoView.setEndCardLoadFailed(RewardVideoView.this, true);
                    if (!reported) {
                        AdInfo adInfo2 = RewardVideoView.this.ad;
                        AdReportHelper2.reportAdStatusDefault(adInfo2, StringDecoder.decode(new byte[]{}, 168), str, "");
                        reported = true;
                    }
                }
            }

            @Override
            public void onPageFinished(String url) {
                RewardVideoView view = RewardVideoView.this;
                view.endCardReady = true;
                RewardVideoView.setEndCardLoaded(view, true);
            }

            @Override
            public void onDownloadResult(int i, boolean z, AdFieldType adFieldType) {
                if (RewardVideoView.isLandscape(RewardVideoView.this)) {
                    AdRequestParams clickInfo = new AdRequestParams().setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                            .setPrimaryMeasure(0.0).setSecondaryMeasure(0.0).setArea(6).setButtonStyle(1).setFieldType(adFieldType);
                    RewardVideoView.this.reportJump(clickInfo, false, "", -1);
                    UnifiedVivoRewardVideoAdListener listener = RewardVideoView.this.rewardVideoAdListener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            }

            @Override
            public void onRefresh() {
            }
        });
        this.playerView.playVideo();
    }

    /**
     * Plain click without the router listener, done only while the host Activity is alive; click
     * mode 2 marks direct download. The raw position is the last touch seen by dispatchTouchEvent,
     * and the jump is reported with code -2.
     */
    private void handleClick(AdRequestParams clickInfo) {
        Context context2 = getContext();
        if (context2 instanceof Activity && !((Activity) context2).isFinishing()) {
            boolean z = clickInfo.clickMode == 2;
            clickInfo.setSourceAppend(this.sourceAppend).setRequestId(this.requestId).setBackUrlInfo(this.backUrl).setClickScene(1)
                    .setSourceType(this.adSource).setRawX(this.touchX).setRawY(this.touchY).setSecondaryMeasure(0.0).setPrimaryMeasure(0.0).setDirectDownload(z);
            AdJumpRouter.handleClick(context2, this.ad, clickInfo);
            reportJump(clickInfo, false, StringDecryptor.decode(new byte[]{}, 114), -2);
        }
    }

    /**
     * Looks up named views in the loader's container tree and configures them; registering for
     * events, adding the view and starting the video happen only when the holder has a VafContext.
     * bindData passes null adParams, so the sourceAppend it set is kept.
     */
    private void initViews(AdInfo adInfo, AdParams adParams, Context context) {
        if (adParams != null) {
            this.sourceAppend = adParams.getSourceAppend();
        }
        if (adParams != null) {
            adParams.getVideoPolicy();
        }
        View b = this.adLoaderHolder.getView();
        if (b instanceof IContainer) {
            ViewBase virtualView = ((IContainer) b).getVirtualView();
            if (virtualView != null) {
                ViewBase viewBase4 = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 119));
                this.skipView = viewBase4;
                if (viewBase4 != null) {
                    // The skip view starts visible.
                    viewBase4.setVisibility(1);
                }
                this.playerView.bindViews(this, virtualView);
                ViewBase findViewBaseByName = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 229));
                if (findViewBaseByName instanceof VideoPlayerView) {
                    VideoPlayerView videoPlayerView = (VideoPlayerView) findViewBaseByName;
                    this.videoView = videoPlayerView;
                    // The player is configured here and again by startVideo with the same key,
                    // cover, settings and mute before it prepares.
                    videoPlayerView.setAutoPlay(true);
                    AdLevelStat material = adInfo.getVideo();
                    if (material != null) {
                        videoPlayerView.setVideoKey(material.getVideoId());
                        videoPlayerView.setCoverUrl(adInfo.getCoverUrl());
                    }
                    videoPlayerView.setPlaySetting(adInfo.getPlayConfig());
                    videoPlayerView.setPlayOption(adInfo.getPlayMode());
                    if (!this.cacheModeOne) {
                        videoPlayerView.setCacheEnabled(false);
                    }
                    videoPlayerView.setShowProgress(true);
                    videoPlayerView.setMute(this.interactive);
                }
                // The mute icon is kept only for interaction type 4 and hidden otherwise; both
                // state images fall back to asset images unless the template provides both.
                boolean z2 = adInfo.getAdConfig() != null && adInfo.getAdConfig().getInteractionType() == 4;
                ViewBase findViewBaseByName2 = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 89));
                if (findViewBaseByName2 instanceof ImageStateView) {
                    ImageStateView stateView = this.imageStateView = (ImageStateView) findViewBaseByName2;
                    if (z2) {
                        String a2 = stateView.getMutedImage();
                        String b2 = this.imageStateView.getUnmutedImage();
                        if (com.vivo.advv.TextUtils.isEmpty(a2) || com.vivo.advv.TextUtils.isEmpty(b2)) {
                            a2 = StringDecryptor.decode(new byte[]{}, 183);
                            b2 = StringDecryptor.decode(new byte[]{}, 70);
                        }
                        Bitmap a3 = AssetDrawables.loadBitmap(context, a2);
                        Bitmap a4 = AssetDrawables.loadBitmap(context, b2);
                        // State bitmaps are set only if both load, muted image first.
                        if (a3 != null && a4 != null) {
                            this.imageStateView.setStateBitmaps(new Bitmap[]{a3, a4});
                        }
                        if (this.interactive) {
                            this.imageStateView.showMuted();
                        } else {
                            this.imageStateView.showUnmuted();
                        }
                    } else {
                        findViewBaseByName2.setVisibility(2);
                    }
                }
                bindTopViews(virtualView, adInfo, context);
                bindCountdownViews(virtualView);
                bindAppInfoViews(virtualView, adInfo);
                bindRatingViews(virtualView, adInfo, context);
                this.playerView.fillContent(context);
                ViewBase findViewBaseByName3 = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 119));
                if (findViewBaseByName3 instanceof EndCardView) {
                    this.endCardView = (EndCardView) findViewBaseByName3;
                    this.endCardView.bind(adInfo);
                }
                this.playerView.notifyInteraction();
                ViewBase findViewBaseByName4 = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 86));
                // The bottom bar supplies the play id used in reports and sends its clicks, slides
                // and touches to this view.
                if (findViewBaseByName4 instanceof InteractiveAnimView) {
                    this.bottomBar = (InteractiveAnimView) findViewBaseByName4;
                    this.playId = this.bottomBar.getSource();
                    this.bottomBar.setClickListener(this);
                    ViewBase findViewBaseByName5 = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 220));
                    this.bottomBar.render(this.ad, findViewBaseByName5);
                }
            }
            AdLoaderHolder holder = this.adLoaderHolder;
            if (holder != null) {
                VafContext c = holder.getVafContext();
                if (c != null) {
                    // Registers for event type 0 so process receives virtual-view actions, then
                    // adds the root view and starts playback.
                    c.getEventManager().register(0, this);
                    addView(b);
                    startVideo(adInfo);
                }
            }
        }
    }

    /**
     * Card click: from the dialog (505) it goes through the router listener and grants the reward;
     * otherwise it is a plain click. Either way the app hears onAdClick.
     */
    public void onCardClick(int i, int i2, int i3, AdInfo adInfo, AdFieldType adFieldType) {
        boolean d = AdFlagUtil.isDirectDownload(adInfo);
        if (i3 == 505) {
            jumpWithListener(new AdRequestParams().setClickFlag(d).setArea(4).setButtonType(1).setButtonStyle(1).setX(i).setY(i2).setFieldType(adFieldType), false, i3, this.clickListener);
            rewardOnce();
        } else {
            handleClick(new AdRequestParams().setClickFlag(d).setArea(4).setButtonType(1).setButtonStyle(1).setX(i).setY(i2).setFieldType(adFieldType));
        }
        UnifiedVivoRewardVideoAdListener rewardVideoAdListener2 = this.rewardVideoAdListener;
        if (rewardVideoAdListener2 != null) {
            rewardVideoAdListener2.onAdClick();
        }
    }

    /**
     * End action: stops the bottom bar and marks the ad finished. Without an end page URL it
     * releases the player and opens the end card if skipEnabled is set, opens the detail page and
     * finishes for a direct-jump ad, or hides the skip view, shows the click view and reports.
     * With a URL it opens that page and closes.
     */
    private void handleEndAction(AdInfo adInfo) {
        InteractiveAnimView interactiveAnimView = this.bottomBar;
        if (interactiveAnimView != null) {
            interactiveAnimView.stop();
        }
        this.finished = true;
        if (TextUtils.isEmpty(adInfo.getEndPageUrl())) {
            releaseVideoView();
            if (this.skipEnabled) {
                setPlaybackPaused(true, 2);
            } else if (adInfo.isDirectJump()) {
                openDetailPage(true, 2);
                // The detail page opens before finishAd ends the Activity.
                finishAd(true);
            } else {
                ViewBase viewBase = this.skipView;
                if (viewBase != null) {
                    viewBase.setVisibility(2);
                }
                this.playerView.displayClickView();
                String sourceAppend = this.sourceAppend;
                AdReportHelper2.reportAdStatusDefault(adInfo, StringDecoder.decode(new byte[]{}, 170), sourceAppend, "");
            }
        } else {
            releaseVideoView();
            AdJumpUtils.startWebView(getContext(), adInfo, false, false, this.backUrl, this.sourceAppend, -1, 1, this.adSource, false, "", -1, false);
            closeAdNormal();
        }
    }

    /**
     * All three top-bar views start hidden; the close text gets a default label when the template
     * left it empty.
     */
    private void bindCountdownViews(ViewBase viewBase) {
        ViewBase findViewBaseByName = viewBase.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 247));
        if (findViewBaseByName instanceof NativeText) {
            findViewBaseByName.setVisibility(2);
            if (com.vivo.advv.TextUtils.isEmpty((this.closeText = (NativeText) findViewBaseByName).getText())) {
                this.closeText.setText(StringDecoder.decode(new byte[]{}, 53));
            }
        }
        ViewBase findViewBaseByName2 = viewBase.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 120));
        if (findViewBaseByName2 instanceof NativeLine) {
            findViewBaseByName2.setVisibility(2);
            this.dividerLine = (NativeLine) findViewBaseByName2;
        }
        ViewBase findViewBaseByName3 = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 231));
        if (findViewBaseByName3 instanceof NativeText) {
            findViewBaseByName3.setVisibility(2);
            this.countdownText = (NativeText) findViewBaseByName3;
        }
    }

    /**
     * Without a bitmap the icon is hidden; an empty title leaves the template's text in place.
     */
    public void setTitleAndImage(String str, Bitmap bitmap) {
        if (bitmap != null) {
            ImageBase imageBase = this.iconImage;
            if (imageBase != null) {
                imageBase.setBitmap(bitmap);
            }
        } else {
            ViewBase viewBase = this.iconImage;
            if (viewBase != null) {
                viewBase.setVisibility(2);
            }
        }
        if (this.titleText != null && !TextUtils.isEmpty(str)) {
            this.titleText.setText(str);
        }
    }

    /**
     * Rating and download views are filled only when the ad has app info; without it all five are
     * hidden.
     */
    private void bindRatingViews(ViewBase viewBase, AdInfo adInfo, Context context) {
        AppAdInfo appInfo = adInfo.getCacheConfig();
        ViewBase ratingView = viewBase.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 59));
        ViewBase scoreView = viewBase.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 202));
        ViewBase separatorView = viewBase.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 184));
        ViewBase downloadCountView = viewBase.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 15));
        ViewBase downloadIconView = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 252));
        if (appInfo != null) {
            // Score is clamped to the range 4..5
            float rating = 5.0F;
            float score = 4.0F;
            if (appInfo != null) {
                // For example a score of 3.2 shows 4, 4.6 shows 4.6 and 6 shows 5.
                float s = appInfo.getScore();
                if (!(s < 4.0F)) {
                    score = s;
                }
                if (!(score > 5.0F)) {
                    rating = score;
                }
            } else {
                rating = 4.0F;
            }
            if (ratingView instanceof RatingView) {
                ((RatingView) ratingView).setRating(rating);
            }
            if (scoreView instanceof NativeText) {
                NativeText nativeText = (NativeText) scoreView;
                // Score, download count and icon are filled only where the template left them
                // empty.
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(String.valueOf(rating));
                }
            }
            if (downloadCountView instanceof NativeText) {
                NativeText nativeText2 = (NativeText) downloadCountView;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText2.getText())) {
                    String count = appInfo.getDownloadCount();
                    if (!com.vivo.advv.TextUtils.isEmpty(count)) {
                        nativeText2.setText(count + StringDecryptor.decode(new byte[]{}, 33));
                    }
                }
            }
            if (downloadIconView instanceof NativeImage) {
                NativeImage nativeImage = (NativeImage) downloadIconView;
                if (com.vivo.advv.TextUtils.isEmpty(nativeImage.getSrc())) {
                    nativeImage.setImageDrawable(AssetDrawables.loadDrawable(context,
                            StringDecryptor.decode(new byte[]{}, 244)), true);
                }
            }
        } else {
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (scoreView != null) {
                scoreView.setVisibility(2);
            }
            if (separatorView != null) {
                separatorView.setVisibility(2);
            }
            if (downloadCountView != null) {
                downloadCountView.setVisibility(2);
            }
            if (downloadIconView != null) {
                downloadIconView.setVisibility(2);
            }
        }
    }

    /**
     * adTitle receives the video URL, which the onPrepared report also carries. Playback starts
     * only with a URL and a player; the callback is attached before prepare and play so no event
     * is missed.
     */
    private void startVideo(AdInfo adInfo) {
        AdLevelStat b0 = adInfo.getVideo();
        this.adTitle = "";
        if (b0 != null) {
            String url = this.adTitle = b0.getVideoUrl();
            VideoPlayerView videoPlayerView = this.videoView;
            if (!TextUtils.isEmpty(url) && videoPlayerView != null) {
                videoPlayerView.setVideoKey(b0.getVideoId());
                videoPlayerView.setCoverUrl(adInfo.getCoverUrl());
                videoPlayerView.setPlaySetting(adInfo.getPlayConfig());
                videoPlayerView.setPlayOption(adInfo.getPlayMode());
                videoPlayerView.setMute(this.interactive);
                videoPlayerView.setVideoCallback(this.videoCallback);
                videoPlayerView.prepare();
                videoPlayerView.play();
            }
        }
        // Without style 9 or a video URL, play mode is forced to 0.
        if (adInfo.getAdStyle() != 9 || TextUtils.isEmpty(this.adTitle)) {
            this.playMode = 0;
        }
    }

    private void bindAppInfoViews(ViewBase viewBase, AdInfo adInfo) {
        ViewBase appNameView = viewBase.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 127));
        ViewBase versionView = viewBase.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 195));
        ViewBase sizeView = viewBase.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 13));
        ViewBase staticTextView = viewBase.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 36));
        ViewBase extraTextView = viewBase.findViewBaseByName(StringDecryptor.decode(new byte[]{},
                99));
        ViewBase developerView = viewBase.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 160));
        // Without extra info all six app info views are hidden; otherwise each empty text view
        // gets its value from the app info.
        if (!AdInfoUtils.hasExtraInfo(adInfo)) {
            if (appNameView != null) {
                appNameView.setVisibility(2);
            }
            if (versionView != null) {
                versionView.setVisibility(2);
            }
            if (sizeView != null) {
                sizeView.setVisibility(2);
            }
            if (staticTextView != null) {
                staticTextView.setVisibility(2);
            }
            if (extraTextView != null) {
                extraTextView.setVisibility(2);
            }
            if (developerView != null) {
                developerView.setVisibility(2);
            }
        } else {
            AppAdInfo appInfo = adInfo.getCacheConfig();
            if (appNameView instanceof NativeText) {
                NativeText nativeText = (NativeText) appNameView;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(appInfo.getAppName());
                }
            }
            if (versionView instanceof NativeText) {
                NativeText nativeText2 = (NativeText) versionView;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText2.getText())) {
                    nativeText2.setText(StringDecoder.decode(new byte[]{}, 70) + appInfo.getVersionName());
                }
            }
            if (sizeView instanceof NativeText) {
                NativeText nativeText3 = (NativeText) sizeView;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText3.getText())) {
                    // Size text is getTime divided by 1024 in integer division plus a suffix: 2048
                    // gives 2, 1500 gives 1.
                    nativeText3.setText(appInfo.getTime() / 1024L + StringDecoder.decode(new byte[]{}, 52));
                }
            }
            if (staticTextView instanceof NativeText) {
                NativeText nativeText4 = (NativeText) staticTextView;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText4.getText())) {
                    nativeText4.setText(StringDecryptor.decode(new byte[]{}, 236));
                }
            }
            if (extraTextView instanceof NativeText) {
                NativeText nativeText5 = (NativeText) extraTextView;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText5.getText())) {
                    nativeText5.setText(StringDecryptor.decode(new byte[]{}, 139));
                }
            }
            if (developerView instanceof NativeText) {
                NativeText nativeText6 = (NativeText) developerView;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText6.getText())) {
                    nativeText6.setText(appInfo.getTitle());
                }
            }
        }
    }

    /**
     * Builds a new option dialog each time, with this view's dialog listener so playback pauses
     * and resumes around it, and shows it in the given mode unless it is already showing.
     */
    private void showFeedbackDialog(int i) {
        if (this.ad == null) {
            return;
        }
        AdOptionDialog adDialog = this.dialog = new AdOptionDialog(getContext(), this.ad, this.sourceAppend);
        AdOptionDialog.AdDialogListener adDialogListener = this.dialogListener;
        if (adDialogListener != null) {
            adDialog.setAdDialogListener(adDialogListener);
        }
        Dialog dialog2 = this.dialog;
        if (dialog2 != null && !dialog2.isShowing()) {
            this.dialog.show(i);
        }
    }

    /**
     * Router click with a listener, done only while the host Activity is alive; click mode 2 marks
     * direct download, and the code i goes to reportJump.
     */
    private void jumpWithListener(AdRequestParams clickInfo, boolean z, int i, AdJumpRouter.AdJumpListener adJumpListener) {
        Context context2 = getContext();
        if (context2 instanceof Activity && !((Activity) context2).isFinishing()) {
            boolean z2 = clickInfo.clickMode == 2;
            clickInfo.setSourceAppend(this.sourceAppend).setRequestId(this.requestId).setBackUrlInfo(this.backUrl).setClickScene(1)
                    .setSourceType(this.adSource).setDirectDownload(z2);
            AdJumpRouter.dispatchClick(context2, this.ad, clickInfo, adJumpListener);
            reportJump(clickInfo, z, "", i);
        }
    }

    /**
     * Button click: from the dialog (503) it goes through the router listener with button type 1
     * and grants the reward; otherwise it is a plain click with button type and style 2. Either
     * way the app hears onAdClick.
     */
    public void onButtonClick(int i, int i2, int i3, AdInfo adInfo, AdFieldType adFieldType) {
        boolean e = AdFlagUtil.isDirectDownload(adInfo);
        if (i3 == 503) {
            jumpWithListener(new AdRequestParams().setX(i).setY(i2).setArea(4).setButtonType(1).setButtonStyle(1).setFieldType(adFieldType).setClickFlag(e), false, i3, this.clickListener);
            rewardOnce();
        } else {
            handleClick(new AdRequestParams().setX(i).setY(i2).setArea(4).setButtonType(2).setButtonStyle(2).setFieldType(adFieldType).setClickFlag(e));
        }
        UnifiedVivoRewardVideoAdListener rewardVideoAdListener2 = this.rewardVideoAdListener;
        if (rewardVideoAdListener2 != null) {
            rewardVideoAdListener2.onAdClick();
        }
    }

    public void showTipText(String str) {
        TipView tipView2 = this.tipView;
        if (tipView2 != null) {
            tipView2.show(str);
        }
    }

    /**
     * Negative values are ignored. The text shows total minus elapsed seconds, so total 15 and
     * elapsed 4 show 11; the countdown view is made visible if hidden.
     */
    public void updateCountdown(long total, long elapsed) {
        if (total >= 0L && elapsed >= 0L) {
            ViewBase viewBase = this.countdownText;
            if (viewBase != null) {
                if (viewBase.getVisibility() != 1) {
                    this.countdownText.setVisibility(1);
                }
                this.countdownText.setText(StringDecryptor.decode(new byte[]{}, 163) + (total - elapsed) + StringDecoder.decode(new byte[]{}, 148));
            }
        }
    }

    @Override
    public void onViewClick(ViewBase v, boolean j, String str, int i, int k, int l, int m) {
        AdRequestParams clickInfo = new AdRequestParams();
        clickInfo.setRawX(i).setRawY(k).setX(l).setY(m).setFieldType(AdFieldType.CLICK);
        handleViewClick(null, clickInfo, str, this.playId, this.clickListener);
    }

    @Override
    public void onViewSlide(ViewBase v, boolean j, String str, int i, double f, int m, int n, int o, int p) {
        AdRequestParams clickInfo = new AdRequestParams();
        clickInfo.setRawX(m).setRawY(n).setX(o).setY(p).setFieldType(AdFieldType.GESTURE);
        handleViewClick(null, clickInfo, str, this.playId, this.clickListener);
    }

    @Override
    public void onViewTouch(ViewBase v, TouchArea touchArea, boolean y) {
        String actionParamString = StyleParser.getActionParamString(v);
        AdRequestParams clickInfo = new AdRequestParams();
        clickInfo.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setFieldType(AdFieldType.GESTURE);
        handleViewClick(touchArea, clickInfo, actionParamString, this.playId, this.clickListener);
    }

    private void handleViewClick(TouchArea touchArea, AdRequestParams clickInfo, String str, String str2, AdJumpRouter.AdJumpListener jumpListener) {
        // Shared route for view clicks: the app hears onAdClick first, even when the Activity is
        // finishing; then the router jump runs and its result is stored in jumpResult before the
        // click report reads it.
        UnifiedVivoRewardVideoAdListener rewardVideoAdListener2 = this.rewardVideoAdListener;
        if (rewardVideoAdListener2 != null) {
            rewardVideoAdListener2.onAdClick();
        }
        Context context2 = getContext();
        if (context2 instanceof Activity && !((Activity) context2).isFinishing()) {
            clickInfo.setArea(-1).setButtonType(-1).setSourceAppend(this.sourceAppend).setRequestId(this.requestId).setBackUrlInfo(this.backUrl)
                    .setClickScene(1).setSourceType(this.adSource).setDirectDownload(false);
            this.jumpResult = AdJumpRouter.dispatchClick(context2, this.ad, clickInfo, jumpListener);
            reportClick(touchArea, clickInfo, str, "", -1, str2);
        }
    }

    /**
     * Sends CLICK with the click's coordinates and -999 for the four extra values, then a detail
     * report with the latest jump result, and marks the exposure timer keyed by startTime as
     * clicked.
     */
    public void reportClick(TouchArea touchArea, AdRequestParams clickInfo, String str, String str2, int i, String str3) {
        AdEventReporter.report(this.ad, AdEvent.CLICK, (int) clickInfo.rawX, (int) clickInfo.rawY, clickInfo.x, clickInfo.y, -999, -999, -999, -999, touchArea, this.sourceAppend, clickInfo.fieldType);
        clickInfo.setSourceAppend(this.sourceAppend).setResultCode(this.jumpResult).setRequestId(this.requestId).setClickScene(1);
        AdReportHelper2.reportModelDetail(this.ad, clickInfo, touchArea, false, false, str, i, null);
        PlayTimerManager.getInstance().markClicked(this.startTime);
    }

    public void reportJump(AdRequestParams clickInfo, boolean isfromInside, String url, int code) {
        // the tree's TouchArea is a click zone: it carries no area type or index of the click
        TouchArea touchArea = null;
        // Sends CLICK with no touch area, then the jump report with the latest jump result, and
        // marks the exposure timer as clicked.
        AdEventReporter.report(this.ad, AdEvent.CLICK, (int) clickInfo.rawX, (int) clickInfo.rawY, clickInfo.x, clickInfo.y, -999, -999, -999, -999, touchArea, this.sourceAppend, clickInfo.fieldType);
        AdInfo adInfo = this.ad;
        Map<String, String> hashMap = new HashMap<>();
        if ((code == 3 || code == 4 || code == 505 || code == 503) && adInfo != null && adInfo.getAdConfig() != null && adInfo.getAdConfig().getRetainType() == 1) {
            List<AdAppInfo3> options = adInfo.getAdConfig().getItemList();
            if (options != null && options.size() > 0) {
                AdAppInfo3 adAppInfo = options.get(0);
                if (adAppInfo != null) {
                    int count = adAppInfo.getCount();
                    if (code != 505 && code != 503) {
                        if (count > 0) {
                            hashMap.put(StringDecryptor.decode(new byte[]{}, 45), String.valueOf(count));
                        }
                    } else if (count >= 10) {
                        hashMap.put(StringDecoder.decode(new byte[]{}, 118), String.valueOf(10));
                    }
                }
            }
        }
        if (code == 505) {
            hashMap.put(StringDecryptor.decode(new byte[]{}, 248), String.valueOf(0));
        } else if (code == 503) {
            hashMap.put(StringDecoder.decode(new byte[]{}, 221), String.valueOf(1));
        }
        clickInfo.setResultCode(this.jumpResult).setSourceAppend(this.sourceAppend).setRequestId(this.requestId).setClickScene(1);
        AdReportHelper2.reportAdEvent(this.ad, -1, clickInfo, String.valueOf(UnifiedAdLoader.TYPE_VIDEO), isfromInside, url, -999);
        PlayTimerManager.getInstance().markClicked(this.startTime);
    }

    @Override
    public void onStop() {
    }
}

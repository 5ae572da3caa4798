/*
 * Wraps a LottieView as a virtual-view node whose template attributes choose an action type, an
 * animation source and gesture and shake tuning values. The typed setAttribute overloads store
 * literal values in fields and hand expression values to the view cache. onParseValueFinished then
 * turns those fields into an AdItem with an ActionConfig, queues a one-time background download of
 * the source, and creates a ShakeManager for interactive types. render must follow it: it loads
 * the cached animation, wires the shake helper and a touch listener that tells taps from slides,
 * and for clickable types installs a ClickHandler on the parent view. Views are hidden when that
 * cannot be done or when any step throws.
 */
package com.vivo.mobilead.unified.base.widget;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.airbnb.lottie.TextDelegate;

import com.vivo.ad.model.ActionConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdLayout;
import com.vivo.ad.view.LottieView;
import com.vivo.ad.view.ShakeHelper;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.net.ResourceRequest;
import com.vivo.mobilead.unified.base.virtualview.ClickHandler;
import com.vivo.mobilead.unified.base.virtual.RewardViewListener;
import com.vivo.mobilead.unified.base.style.StyleParser;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class InteractiveAnimView extends NativeViewBase {

    /**
     * Rect parsed from the material attribute. It is scaled in onParseValueFinished and later
     * bounds which taps the touch listener reports.
     */
    private AdLayout materialInfo;
    private LottieView lottieView;

    /**
     * Created only when isInteractive() holds at parse finish, so while it is null startShake and
     * stopShake do nothing.
     */
    private ShakeManager shakeManager;
    /**
     * Assigned only by render for clickable types that have a parent view; until then the speed,
     * angle, distance and ratio getters return 0.
     */
    private ClickHandler clickHandler;

    /**
     * Stays -1 until the type arrives through the int setter; the is*Type predicates and the touch
     * listener branch on it.
     */
    private int actionType = -1;
    private String source;
    /**
     * Defaults kept when the template leaves a value unset. At parse finish delayTime becomes the
     * delay, intervalTime the interval, zoomScale the base radius, shakeSensitivity the max scale,
     * shakeRange the base padding, shakeDistance touch slop X and shakeTime touch slop Y.
     */
    private long delayTime = 500;
    private long intervalTime = 500;
    private float zoomScale = 10.0f;
    private float shakeSensitivity = 15;
    private float shakeRange = 10;
    private float shakeDistance = 5;
    private float shakeTime = 5;
    private AdItem adModel;
    private RewardViewListener clickListener;

    /**
     * Limits the download to one queued task per instance, even if parsing finishes more than
     * once.
     */
    private boolean executed;

    /**
     * Attribute ids resolved once in the constructor; keys reaching the setters are compared with
     * these.
     */
    private int typeAttrId;
    private int sourceAttrId;
    private int delayAttrId;
    private int intervalAttrId;
    private int zoomAttrId;
    private int clickAttrId;
    private int rangeAttrId;
    private int materialAttrId;
    private int listenerAttrId;
    private int shakeTimeAttrId;

    public InteractiveAnimView(VafContext ctx, ViewCache viewCache) {
        super(ctx, viewCache);
        // Assigning __mNative makes the LottieView the native view that the base class lays out
        // and draws.
        lottieView = new LottieView(ctx.forViewConstruction());
        __mNative = lottieView;

        // Each attribute name is mapped to its id through the context's StringLoader, so the
        // setters compare ints instead of strings.
        StringLoader stringLoader = ctx.getStringLoader();
        typeAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 21), false);
        sourceAttrId = stringLoader.getStringId(StringDecryptor.decode(new byte[]{}, 92), false);
        delayAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 2), false);
        intervalAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 168), false);
        zoomAttrId = stringLoader.getStringId(StringDecryptor.decode(new byte[]{}, 204), false);
        clickAttrId = stringLoader.getStringId(StringDecryptor.decode(new byte[]{}, 66), false);
        rangeAttrId = stringLoader.getStringId(StringDecryptor.decode(new byte[]{}, 250), false);
        materialAttrId = stringLoader.getStringId(StringDecryptor.decode(new byte[]{}, 140), false);
        listenerAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 54), false);
        shakeTimeAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 42), false);
    }

    /**
     * Runs once the attributes are applied. It rebuilds adModel from the current field values on
     * every call, so later attribute changes take effect on the next call.
     */
    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        AdItem item = new AdItem();
        item.setType(actionType);
        item.setName(source);
        if (materialInfo != null) {
            // The material rect gets the same scale factor as touch input before it is attached as
            // the item's secondary layout.
            materialInfo.setScale(mScaleFactor);
            item.setSecondary(materialInfo);
        }
        ActionConfig config = new ActionConfig();
        config.setTouchFactor(mScaleFactor);
        config.setMaxScale(shakeSensitivity);
        config.setDelay(delayTime);
        config.setBaseRadius(zoomScale);
        config.setInterval(intervalTime);
        config.setBasePadding(shakeRange);
        config.setTouchSlopX(shakeDistance);
        config.setTouchSlopY(shakeTime);
        item.setConfig(config);
        adModel = item;
        // The flag is set before the task is queued, so a second call cannot queue another
        // download.
        if (!executed) {
            executed = true;
            // 执行提前下载
            TaskExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Reads adModel when the task runs rather than when it was queued, so it sees
                    // the newest model.
                    AdItem item = getAdModel(InteractiveAnimView.this);
                    if (item == null) return;
                    String url = item.getName();
                    // Downloads only when the source name is non-empty and ImageCache has no thumb
                    // for it; a RequestException is ignored and render still loads whatever path
                    // the cache returns.
                    boolean needDownload = item != null && !com.vivo.advv.TextUtils.isEmpty(url) && !ImageCache.getInstance().containsThumb(url);
                    if (needDownload) {
                        ResourceRequest params = new ResourceRequest(url, null);
                        HttpRequestTask task = new HttpRequestTask(params);
                        try {
                            task.doRequest();
                        } catch (RequestException e) {
                        }
                    }
                }
            });
        }
        lottieView.setType(item.getType());

        // The ShakeManager takes its radius from config.getScaledRadius() rather than the raw
        // zoomScale; the other values are copied unchanged from the config.
        if (isInteractive()) {
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            shakeManager.setDelay(config.getDelay());
            shakeManager.setInterval(config.getInterval());
            shakeManager.setRadius(config.getScaledRadius());
            shakeManager.setMaxScale(config.getMaxScale());
            shakeManager.setTouchSlopX(config.getTouchSlopX());
            shakeManager.setTouchSlopY(config.getTouchSlopY());
            lottieView.setShakeManager(shakeManager);
        }
    }

    public String getSource() {
        return source;
    }

    /**
     * Whether a given type number counts as info, download or feed is decided by AdItem; this
     * class only forwards actionType.
     */
    public boolean isInteractive() {
        return AdItem.isInfoType(actionType);
    }

    public boolean isAdClickable() {
        return AdItem.isDownloadType(actionType);
    }

    public void pause() {
        lottieView.pauseAnimation();
    }

    public void stop() {
        lottieView.stopAnimation();
    }

    public void resume() {
        lottieView.resumeAnimation();
    }

    /**
     * An expression value (Utils.isEL) is stored in mViewCache to be resolved later. Only source
     * accepts a literal string here; other literal strings for known keys still return true but
     * change nothing. rangeAttrId has no branch, so a string range is reported as unparsed.
     */
    @Override
    public boolean setAttribute(int key, String value) {
        boolean parsed = super.setAttribute(key, value);
        if (!parsed) {
            parsed = true;
            if (key == typeAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, typeAttrId, value, 0);
                }
            } else if (key == sourceAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, sourceAttrId, value, 2);
                } else {
                    source = value;
                }
            } else if (key == delayAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, delayAttrId, value, 0);
                }
            } else if (key == intervalAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, intervalAttrId, value, 0);
                }
            } else if (key == zoomAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, zoomAttrId, value, 1);
                }
            } else if (key == clickAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, clickAttrId, value, 1);
                }
            } else if (key == materialAttrId) {
                materialInfo = loadMaterial(value);
                // the material attribute is still reported as not handled
                parsed = false;
            } else if (key == listenerAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, listenerAttrId, value, 1);
                }
            } else if (key == shakeTimeAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, shakeTimeAttrId, value, 1);
                }
            } else {
                parsed = false;
            }
        }
        return parsed;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Only type, delay and interval take int values; every other key falls back to unparsed.
        boolean parsed = super.setAttribute(key, value);
        if (!parsed) {
            parsed = true;
            if (key == typeAttrId) {
                actionType = value;
            } else if (key == delayAttrId) {
                delayTime = value;
            } else if (key == intervalAttrId) {
                intervalTime = value;
            } else {
                parsed = false;
            }
        }
        return parsed;
    }

    public boolean isShakeable() {
        return AdItem.isFeedType(actionType);
    }

    @Override
    public boolean setAttribute(int key, float value) {
        // A float range is treated as dp and converted with Utils.dp2px, while setPXAttribute
        // stores the value as pixels and the RP overloads convert with rp2px. For example, 10
        // passed through setPXAttribute stays 10.
        boolean parsed = super.setAttribute(key, value);
        if (!parsed) {
            parsed = true;
            if (key == zoomAttrId) {
                zoomScale = value;
            } else if (key == clickAttrId) {
                shakeSensitivity = value;
            } else if (key == rangeAttrId) {
                shakeRange = Utils.dp2px(value);
            } else if (key == shakeTimeAttrId) {
                shakeTime = value;
            } else if (key == listenerAttrId) {
                shakeDistance = value;
            } else {
                parsed = false;
            }
        }
        return parsed;
    }

    @Override
    public boolean setPXAttribute(int key, int value) {
        boolean parsed = super.setPXAttribute(key, value);
        if (!parsed) {
            if (key == rangeAttrId) {
                parsed = true;
                shakeRange = value;
            }
        }
        return parsed;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean parsed = super.setRPAttribute(key, value);
        if (!parsed) {
            if (key == rangeAttrId) {
                parsed = true;
                shakeRange = rp2px(value);
            }
        }
        return parsed;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean parsed = super.setRPAttribute(key, value);
        if (!parsed) {
            if (key == rangeAttrId) {
                parsed = true;
                shakeRange = rp2px(value);
            }
        }
        return parsed;
    }

    /**
     * Static accessors let the anonymous runnable and listener read the current field values of
     * the view they belong to.
     */
    public static AdItem getAdModel(InteractiveAnimView animView) {
        return animView.adModel;
    }

    public static int getActionType(InteractiveAnimView animView) {
        return animView.getActionType();
    }

    private int getActionType() {
        return actionType;
    }

    public static RewardViewListener getClickListener(InteractiveAnimView animView) {
        return animView.clickListener;
    }

    public static AdLayout getMaterialInfo(InteractiveAnimView animView) {
        return animView.materialInfo;
    }

    public static ClickHandler getClickHandler(InteractiveAnimView animView) {
        return animView.clickHandler;
    }

    public void setClickListener(RewardViewListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * These values come from the ClickHandler that render installs; each returns 0 before then or
     * for non-clickable types.
     */
    public double getSpeed() {
        return clickHandler == null ? 0 : clickHandler.getSpeed();
    }

    public double getAngle() {
        return clickHandler == null ? 0 : clickHandler.getAngle();
    }

    public double getDistance() {
        return clickHandler == null ? 0 : clickHandler.getDistance();
    }

    /**
     * Returns 0 whether or not a ShakeManager exists, so callers cannot tell from the result that
     * shaking started.
     */
    public int startShake() {
        if (shakeManager != null) {
            shakeManager.start();
        }
        return 0;
    }

    public double getClickRatio() {
        if (clickHandler != null) {
            return clickHandler.getRatio();
        }
        return 0;
    }

    public int stopShake() {
        if (shakeManager != null) {
            shakeManager.stop();
        }
        return 0;
    }

    /**
     * Parses the material string into an AdLayout rect using the view's context.
     */
    private AdLayout loadMaterial(String material) {
        return StyleParser.parseRect(mContext, material);
    }

    /**
     * Expects onParseValueFinished to have run first, so that adModel and, for interactive types,
     * shakeManager exist. A null adInfo returns before any view changes.
     */
    public void render(final AdInfo adInfo, ViewBase parentView) {
        if (adInfo == null) return;
        try {
            // The path comes from ImageCache for the source name, which is the entry the
            // parse-time download fills.
            String path = ImageCache.getInstance().getThumbPath(mContext.forViewConstruction(), source);
            lottieView.loadAnimation(path, source);

            // Only action type 7 plays once; every other type, including a missing adModel, loops.
            if (adModel != null && adModel.getType() == 7) {
                lottieView.loop(false);
            } else {
                // 默认loop
                lottieView.loop(true);
            }

            // A ShakeHelper is attached only when onParseValueFinished created a ShakeManager.
            if (shakeManager != null) {
                ShakeHelper shakeHelper = new ShakeHelper(mContext.forViewConstruction(), shakeManager, lottieView, null, this, clickListener, false);
                shakeManager.setShakeHelper(shakeHelper);
            }

            TextDelegate textDelegate = new TextDelegate(lottieView);
            lottieView.setTextDelegate(textDelegate);
            //开启保存文本状态
            textDelegate.setCacheText(true);
            // downX and downY live on the listener instance, so an UP event is measured against
            // the last DOWN.
            lottieView.setOnTouchListener(new View.OnTouchListener() {

                public float downX;
                public float downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // type 5 never reacts; type 3 reacts only for sdk type 2
                    if (getActionType(InteractiveAnimView.this) == 5) return false;
                    if (getActionType(InteractiveAnimView.this) == 3 && adInfo.getSdkType() != 2)
                        return false;

                    // Each new gesture clears the handler's track before recording its first
                    // point.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        if (getClickHandler(InteractiveAnimView.this) != null) {
                            getClickHandler(InteractiveAnimView.this).reset();
                            getClickHandler(InteractiveAnimView.this).addTrackPoint(new Pair<>(downX,
                                    downY));
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        if (getClickHandler(InteractiveAnimView.this) != null) {
                            getClickHandler(InteractiveAnimView.this).addTrackPoint(new Pair<>(upX,
                                    upY));
                        }
                        // Straight-line distance in raw screen pixels. Down (100,100) and up
                        // (115,120) give sqrt(225+400)=25, which is above 24 and counts as a
                        // slide; up at (110,110) gives about 14.1 and counts as a tap.
                        double distance = Math.sqrt(Math.pow(upX - downX, 2) + Math.pow(upY - downY, 2));
                        if (distance > 24) {
                            // A slide is reported only for clickable types that have a handler
                            // whose ratio passes isValidRatio. interactionType is 1 for action
                            // types 1 or 2, otherwise -1.
                            if (isAdClickable()) {
                                if (getClickHandler(InteractiveAnimView.this) != null) {
                                    double ratio = getClickHandler(InteractiveAnimView.this).getRatio();
                                    if (getClickHandler(InteractiveAnimView.this).isValidRatio(ratio)) {
                                        int interactionType = -1;
                                        if (getActionType(InteractiveAnimView.this) == 1
                                                || getActionType(InteractiveAnimView.this) == 2) {
                                            interactionType = 1;
                                        }
                                        if (getClickListener(InteractiveAnimView.this) != null) {
                                            getClickListener(InteractiveAnimView.this).onViewSlide(
                                                    InteractiveAnimView.this,
                                                    isAutoDL(),
                                                    StyleParser.getActionParamString(InteractiveAnimView.this),
                                                    interactionType, ratio,
                                                    (int) event.getRawX(), (int) event.getRawY(),
                                                    (int) event.getX(), (int) event.getY());
                                        }
                                    }
                                }
                            }
                        } else {
                            // A tap is reported only for shakeable types. When a material rect
                            // exists, the local point must lie within [baseX, baseX+scaledX] by
                            // [baseY, baseY+scaledY] and inside the measured size. With base
                            // (20,30) and scaled size (100,50), a tap at y=90 is past 80 and is
                            // dropped.
                            if (isShakeable()) {
                                if (getMaterialInfo(InteractiveAnimView.this) != null) {
                                    float upLocalX = event.getX();
                                    float upLocalY = event.getY();
                                    if (upLocalY < getMaterialInfo(InteractiveAnimView.this).getBaseY() ||
                                            upLocalY > getComMeasuredHeight() || upLocalY > (getMaterialInfo(InteractiveAnimView.this).getScaledY() + getMaterialInfo(InteractiveAnimView.this).getBaseY())
                                            || upLocalX < getMaterialInfo(InteractiveAnimView.this).getBaseX() ||
                                            upLocalX > getComMeasuredWidth() || upLocalX > (getMaterialInfo(InteractiveAnimView.this).getScaledX() + getMaterialInfo(InteractiveAnimView.this).getBaseX())) {
                                        // Returning true consumes an out-of-bounds tap without any
                                        // callback.
                                        return true;
                                    }
                                }
                                if (getClickListener(InteractiveAnimView.this) != null) {
                                    getClickListener(InteractiveAnimView.this).onViewClick(
                                            InteractiveAnimView.this, isAutoDL(), StyleParser.getActionParamString(InteractiveAnimView.this),
                                            (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                                }
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Move points are added so the handler keeps the path between down and up.
                        float moveX = event.getRawX();
                        float moveY = event.getRawY();
                        if (getClickHandler(InteractiveAnimView.this) != null) {
                            getClickHandler(InteractiveAnimView.this).addTrackPoint(new Pair<>(moveX,
                                    moveY));
                        }
                    }

                    // Returning true, including on ACTION_DOWN, keeps the platform delivering the
                    // rest of the gesture to this listener.
                    return true;
                }
            });

            // For clickable types the ClickHandler listens on the parent's native view and copies
            // the auto-download flag, action params, action type and listener. Padding is
            // basePadding times mScaleFactor, so a shakeRange of 10 at scale 2 gives 20.
            if (isAdClickable()) {
                if (parentView != null) {
                    // 设置外层view点击回调
                    View target = parentView.getNativeView();
                    ClickHandler handler = new ClickHandler(
                            InteractiveAnimView.this,
                            target,
                            adInfo);
                    handler.setAutoDownload(isAutoDL());
                    handler.setActionParam(StyleParser.getActionParamString(InteractiveAnimView.this));
                    handler.setActionType(actionType);
                    if (adModel != null) {
                        ActionConfig config = adModel.getConfig();
                        if (config != null) {
                            handler.setPadding(config.getBasePadding() * mScaleFactor);
                        }
                    }
                    if (target != null) {
                        target.setOnTouchListener(handler);
                    }
                    handler.setClickListener(clickListener);
                    clickHandler = handler;
                } else {
                    // 无法响应点击 隐藏
                    setVisibility(2);
                }
            }

            // This check runs independently of the branch above, so a non-clickable type with a
            // parent always hides that parent.
            if (!isAdClickable() && parentView != null) {
                // 非下载类型，隐藏外层按钮
                parentView.setVisibility(2);
            }
            // The preloaded flag is set only after every step succeeds; the exception path hides
            // both views and leaves it unset.
            adInfo.setPreloaded(true);
        } catch (Exception e) {
            // 异常时，隐藏外层按钮和自身
            if (parentView != null) {
                parentView.setVisibility(2);
            }
            setVisibility(2);
        }
    }

    /**
     * Implements ViewBase.IBuilder by creating a new instance for the given context and cache.
     */
    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new InteractiveAnimView(context, viewCache);
        }
    }
}

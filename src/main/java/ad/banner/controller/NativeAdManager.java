/*
 * Loads native ads for ad slots through the SDK and wraps their views in the SDK's ad container so
 * the response can be registered against them. loadAD may delay the first load until three seconds
 * after SDK init, loadNativeAD starts the request, and NativeAdLoadListener fills mNativeBeans;
 * registerView later stores the container in mNativeViews, both keyed by slot id. One video view
 * at a time is tracked in tVideoView and is paused, resumed or released by the lifecycle methods
 * and closeMsg, with resume driven by the activity that last registered a view.
 */
package ad.banner.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.xd.xm.tgxxl.vivo.R;

import java.util.ArrayList;
import java.util.List;

import ad.banner.layout.AdLayoutManager;
import ad.banner.layout.AdParam;
import app.ads.nativead.NativeAd;
import app.ad.view.scan.VivoAdInitializer;
import app.net.request.SdkCore;
import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.ui.toast.DeviceOrientationChecker;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class NativeAdManager {
    private static final String TAG = null;
    /**
     * Native ads keyed by slot id; filled by NativeAdLoadListener and cleared by AdCloseListener
     * and clearTimeOutAd.
     */
    SparseArray<NativeAd> mNativeBeans = new SparseArray();
    /**
     * Ad containers created in registerView, keyed by slot id.
     */
    SparseArray<View> mNativeViews = new SparseArray();
    /**
     * Only the most recently registered video view is kept here; each new video registration
     * replaces it.
     */
    private NativeVideoView tVideoView;
    private int plaqueWidth;
    /**
     * Activity that was current at the last registerView; only its resume triggers onResume.
     */
    private Activity currentActivity;
    /**
     * Set from the class name of the container's first child after its first layout; decides in
     * onResume whether playback is paused before being started again.
     */
    public boolean isQQVideo;
    /**
     * Slot parameters for ads registered with a video view; removed in clearTimeOutAd.
     */
    private SparseArray<AdParam> msgParams;
    /**
     * True until the first loadAD call, which is the only one that can be delayed.
     */
    private boolean isFirstTime;

    public NativeAdManager() {
        this.msgParams = new SparseArray();
        this.isFirstTime = true;
        this.plaqueWidth = -1;
        // Only the resume callback acts, and only when the resumed activity is the one saved by
        // registerView, so other activities of the app leave the video alone.
        SdkCore.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (currentActivity != null && currentActivity == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }

        });
    }

    final void registerView(final ViewGroup viewGroup, List<View> list, final AdParam adParam, ViewGroup.LayoutParams layoutParams, final NativeAd nativeAd) {
        NativeResponse response = (NativeResponse) nativeAd.getData();
        // Without SDK response data there is nothing to register, so the slot is reported as
        // failed and no container is created.
        if (response == null) {
            adParam.reportLoadFailure(StringDecoder.decode(new byte[]{}, 217),
                    StringDecryptor.decrypt(new byte[]{}, 70), "", "");
            return;
        }
        currentActivity = AdLayoutManager.getInstance().getCurrentActivity();
        VivoNativeAdContainer adContainer = new VivoNativeAdContainer(SdkCore.getInstance().getApplication());
        // Stored under the slot id so clearTimeOutAd and AdCloseListener can find and drop it
        // later.
        mNativeViews.put(adParam.getId(), adContainer);
        ViewGroup parent = (ViewGroup) viewGroup.getParent();
        // With a parent, the container takes the view's place in that parent, using the given
        // params or the view's own when none are given, and the view becomes its child at
        // wrap-content size (-2, -2).
        if (parent != null) {
            if (layoutParams == null) {
                layoutParams = viewGroup.getLayoutParams();
            }
            parent.removeView(viewGroup);
            parent.addView(adContainer, layoutParams);
            adContainer.addView(viewGroup, new ViewGroup.LayoutParams(-2, -2));
        } else {
            // Without a parent, the children and their params are copied out first, because
            // removing views while indexing live children would shift the indices and skip
            // children.
            List<View> list1 = new ArrayList();
            List<ViewGroup.LayoutParams> use = new ArrayList();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                list1.add(viewGroup.getChildAt(i));
                use.add(viewGroup.getChildAt(i).getLayoutParams());
            }
            // Move the children into the ad container
            for (int i = 0; i < list1.size(); i++) {
                // A child that fails to move is logged and skipped; the remaining children still
                // move.
                try {
                    View view2 = list1.get(i);
                    viewGroup.removeView(view2);
                    adContainer.addView(view2, use.get(i));
                } catch (Exception e) {
                    Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 105),
                            StringDecryptor.decrypt(new byte[]{}, 212) + e.getMessage());
                }
            }
            // The container then goes back into the now emptied view as its child, full width
            // (-1), wrap-content height (-2), centered.
            FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(-1, -2);
            frameLayout.gravity = Gravity.CENTER;
            viewGroup.addView(adContainer, frameLayout);
        }
        // Only this render type with a media view set registers the video view with the SDK; every
        // other case passes the container for both arguments.
        if (TextUtils.equals(nativeAd.getRenderType(), StringDecoder.decode(new byte[]{}, 146))) {
            NativeVideoView mediaView = (NativeVideoView) nativeAd.getMediaView();
            if (mediaView != null) {
                tVideoView = mediaView;
                mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the class name check
                        // runs once per registration.
                        mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View view = adContainer.findViewById(R.id.dho);
                        // isQQVideo is updated only when the container has a child and a view with
                        // id dho is found under it; otherwise the previous value stays.
                        if (adContainer.getChildCount() > 0 && view != null) {
                            ViewGroup vg = (ViewGroup) adContainer.getChildAt(0);
                            String adViewClsName = vg.getClass().getName();
                            if (adViewClsName.contains(StringDecryptor.decrypt(new byte[]{}, 199))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }
                    }
                });
                msgParams.put(adParam.getId(), adParam);
                response.registerView(adContainer, adContainer, mediaView);
            } else {
                response.registerView(adContainer, adContainer);
            }
        } else {
            response.registerView(adContainer, adContainer);
        }
    }


    public void clearTimeOutAd(AdParam adParam) {
        int id = adParam.getId();
        // All three maps are cleared for the slot; the view is looked up and detached before its
        // entry is removed, since the lookup needs the entry.
        mNativeBeans.remove(id);
        msgParams.remove(id);
        DeviceOrientationChecker.detachView(mNativeViews.get(id));
        mNativeViews.remove(adParam.getId());

    }

    public void closeMsg(AdParam adParam) {
        // The tracked video is paused, released and forgotten, so later onPause and onResume calls
        // do nothing until another video is registered.
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 59), StringDecryptor.decrypt(new byte[]{}, 46));
        }
        isQQVideo = false;
    }

    public void loadAD(final AdParam adParam) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 2), StringDecryptor.decrypt(new byte[]{}, 217) +
                adParam.getId() + StringDecoder.decode(new byte[]{}, 25) + adParam.getAdType());
        // Only the first call is checked. If init was at time T and this call comes at T+1200 ms,
        // loadDelay is 1200, so the load is posted to run 1800 ms later; at T+3000 or later, or
        // with a non-positive difference, it loads at once. isFirstTime is cleared before the
        // check, so later calls inside the window are not delayed.
        if (isFirstTime) {
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 118));
            isFirstTime = false;
            long time = VivoAdInitializer.getInstance().getInitTime(); // sdk init时间
            long loadDelay = System.currentTimeMillis() - time;
            // The first load waits until 3 seconds after the SDK init
            if (loadDelay < 3000 && loadDelay > 0) {
                loadDelay = 3*1000 - loadDelay;
                // The delayed load runs on the main handler and this call returns without loading.
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 194), StringDecryptor.decrypt(new byte[]{}, 113));
                        loadNativeAD(adParam);
                    }
                }, loadDelay);
                return;
            }
        }
        loadNativeAD(adParam);
    }

    public void loadNativeAD(final AdParam adParam) {
        // A slot whose string parameter equals this constant is skipped with no request and no
        // callback.
        boolean hasLoad = TextUtils.equals(adParam.getStringParam(StringDecoder.decode(new byte[]{}, 161)),
                StringDecoder.decode(new byte[]{}, 162));
        if (hasLoad) {
            return;
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 223), StringDecryptor.decrypt(new byte[]{}, 193) +
                adParam.getId() + StringDecoder.decode(new byte[]{}, 238) + adParam.getAdType());
        // Only the slot's position id goes into the request parameters.
        NativeAdParams.Builder builder = new NativeAdParams.Builder(adParam.getPosId());
        final NativeAdParams adParams =builder.build();
        // A fresh listener per request ties the result to this slot's AdParam; the outcome arrives
        // asynchronously in NativeAdLoadListener.
        final VivoNativeAd nativeAD = new VivoNativeAd(SdkCore.getInstance().getContext(), adParams,
                new NativeAdLoadListener(this, adParam));
        nativeAD.loadAd();

    }

    public void onDestroy() {
        // Releases the tracked video and resets the flag; does nothing when no video is tracked.
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    public void onPause() {
        if (tVideoView != null) {
            Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 48));
            tVideoView.pause();
        }
    }

    public void onResume() {
        if (tVideoView != null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 4), StringDecryptor.decrypt(new byte[]{}, 75) + isQQVideo);
            try {
                // For the flagged container class the video is only started; for any other it is
                // paused first and then started. Any exception is printed and swallowed, so
                // resuming cannot break the lifecycle callback.
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}

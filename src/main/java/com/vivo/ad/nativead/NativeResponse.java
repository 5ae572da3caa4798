/*
 * Wraps an AdInfo together with a context and the app's listener. The getters derive text and
 * pictures from the AdInfo on every call. registerView ties the app's views to the ad: a tap sends
 * onClick and opens the ad, and onAdShow is sent once the container is attached to a window. The
 * shown flag is the only state that changes, and it limits onAdShow to a single call per response
 * even if registerView runs again.
 */
package com.vivo.ad.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.AdJumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One loaded native ad as the app draws it: its texts and pictures; once the app registers its container, the
 * ad counts as shown when the container is on screen, and a tap on the click view opens the ad.
 */
public class NativeResponse {
    /**
     * The material constants are the values getMaterialMode reports, and the app constants are the
     * values getAPPStatus reports.
     */
    public static final int MATERIAL_NONE = 0;
    public static final int MATERIAL_IMAGE = 1;
    public static final int MATERIAL_VIDEO = 4;
    public static final int APP_NOT_INSTALLED = 0;
    public static final int APP_INSTALLED = 1;
    public static final int APP_NONE = 2;

    private final Context context;
    private final AdInfo adInfo;
    private final NativeAdListener listener;
    private boolean shown;

    public NativeResponse(Context context, AdInfo adInfo, NativeAdListener listener) {
        this.context = context;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    public String getTitle() {
        // Falls back to the app name when the ad text is null or empty.
        return !TextUtils.isEmpty(adInfo.getText()) ? adInfo.getText() : adInfo.getAppName();
    }

    public String getDesc() {
        return adInfo.getDescription();
    }

    public String getIconUrl() {
        return adInfo.getIconUrl();
    }

    /** The ad mark's picture: the ad's own mark is not carried, so none. */
    public String getAdMarkUrl() {
        return null;
    }

    public List<String> getImgUrl() {
        // Builds a new list on every call, holding at most one entry: the URL UnifiedAdLoader
        // gives for this ad. An empty URL gives an empty list.
        List<String> urls = new ArrayList<>();
        String url = UnifiedAdLoader.imageUrl(adInfo);
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
        }
        return urls;
    }

    public int getMaterialMode() {
        // For example, no image URL gives MATERIAL_NONE (0), and one URL gives MATERIAL_IMAGE (1).
        return getImgUrl().isEmpty() ? MATERIAL_NONE : MATERIAL_IMAGE;
    }

    /** Whether the advertised app is installed (no app: APP_NONE). */
    public int getAPPStatus() {
        String pkg = adInfo.getPkgName();
        // An ad with no package name has no app to look up, so the install check is skipped.
        if (TextUtils.isEmpty(pkg)) {
            return APP_NONE;
        }
        return AdJumpUtils.isPackageInstalled(context, pkg) ? APP_INSTALLED : APP_NOT_INSTALLED;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        // A null click view gets no click handler here; otherwise any listener the view already
        // had is replaced.
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears of the click before the ad opens.
                    listener.onClick(NativeResponse.this);
                    UnifiedAdLoader.openAd(v.getContext(), adInfo);
                }
            });
        }
        // A container that is already attached counts as shown at once. Otherwise the listener
        // waits for the first attach and removes itself there, so later attaches send nothing
        // more.
        if (container.isAttachedToWindow()) {
            onShown();
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    onShown();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        // The video starts right after the views are registered, whether or not the container is
        // already on screen.
        if (videoView != null) {
            videoView.start();
        }
    }

    private void onShown() {
        // The flag makes the show report fire only once, even when both paths or repeated
        // registrations reach this point.
        if (!shown) {
            shown = true;
            listener.onAdShow(this);
        }
    }
}

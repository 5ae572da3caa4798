/*
 * Loads one vivo native ad per ad id and keeps the first response of the list. The load callbacks
 * report loaded, ready, shown, clicked or a load failure to the AdParam. openSplash builds the
 * strip in code on the host's activity: a VivoNativeAdContainer holds a row with a square picture,
 * the title and description, and an "x" mark. It fills that row from the response, adds the
 * container to the host and then registers it with the response. The close mark and clearTimeOutAd
 * both detach the view and forget the response and the view, so the ad must be loaded again before
 * another open.
 */
package ad.banner.controller;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

import ad.banner.layout.AdHost;
import ad.banner.layout.AdParam;
import app.image.cache.ImageLoader;
import app.net.request.SdkCore;
import app.ui.toast.DensityUtil2;

/**
 * The vivo native message agent: loads a native ad and, when opened, shows it as a message strip (picture, title,
 * text, close mark) at the top of the host, registered with the ad's response for its show and clicks.
 */
public class VivoNativeMsgAgent {
    /**
     * Strip height in dp; converted once in openSplash and used for the row height, both sides of
     * the square picture and the container.
     */
    static final int STRIP_HEIGHT_DP = 72;

    /**
     * First response of each load, by ad id; set in onADLoaded and removed by clearTimeOutAd.
     */
    private final SparseArray<NativeResponse> responses = new SparseArray<>();
    /**
     * The container added for each open ad, kept so clearTimeOutAd can take it out of its parent.
     */
    private final SparseArray<View> msgViews = new SparseArray<>();

    public void loadMsg(final AdParam param) {
        NativeAdParams adParams = new NativeAdParams.Builder(param.getPosId()).build();
        // The VivoNativeAd itself is not kept; only the response it hands back is stored.
        new VivoNativeAd(SdkCore.getInstance().getContext(), adParams, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // A null or empty list counts as a load failure, so ready is never reported
                // without a response to show.
                if (list == null || list.isEmpty()) {
                    param.notifyLoadFailed("", "no native ad");
                    return;
                }
                // Only the first response is used; any others in the list are dropped.
                responses.put(param.getId(), list.get(0));
                param.notifyLoaded();
                param.notifyReady();
            }

            @Override
            public void onAdShow(NativeResponse response) {
                param.notifyShown();
            }

            @Override
            public void onNoAD(AdError error) {
                param.notifyLoadFailed(error.getErrorCode() + "", error.getErrorMsg());
            }

            @Override
            public void onClick(NativeResponse response) {
                param.notifyClicked();
            }
        }).loadAd();
    }

    public void openSplash(final AdParam param, AdHost host) {
        NativeResponse response = responses.get(param.getId());
        // The strip is built on the host's activity, so a missing activity fails the open the same
        // way as a missing response.
        if (response == null || host == null || host.getActivity() == null) {
            param.notifyShowFailed("", "native ad not loaded");
            return;
        }
        android.content.Context context = host.getActivity();
        VivoNativeAdContainer container = new VivoNativeAdContainer(context);
        container.setBackgroundColor(Color.WHITE);
        LinearLayout strip = new LinearLayout(context);
        strip.setGravity(Gravity.CENTER_VERTICAL);
        final ImageView image = new ImageView(context);
        int height = DensityUtil2.dpToPx(context, STRIP_HEIGHT_DP);
        // Square picture, height by height pixels, at the start of the row.
        strip.addView(image, new LinearLayout.LayoutParams(height, height));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(response.getTitle());
        title.setTextColor(Color.BLACK);
        TextView desc = new TextView(context);
        desc.setText(response.getDesc());
        desc.setTextColor(Color.DKGRAY);
        texts.addView(title);
        texts.addView(desc);
        // Width 0 with weight 1 gives the text column all the width left between the picture and
        // the close mark; -2 is WRAP_CONTENT.
        strip.addView(texts, new LinearLayout.LayoutParams(0, -2, 1f));
        TextView close = new TextView(context);
        close.setText("x");
        // Padding in pixels on both sides widens the mark's touch area.
        close.setPadding(24, 0, 24, 0);
        strip.addView(close);
        container.addView(strip, new FrameLayout.LayoutParams(-1, height));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaches and forgets the ad before the close is reported to the scheduler.
                clearTimeOutAd(param);
                param.notifyClosed();
            }
        });
        List<String> images = response.getImgUrl();
        // The first picture url is preferred and the icon url is the fallback; a null url leaves
        // the picture empty.
        String url = images.isEmpty() ? response.getIconUrl() : images.get(0);
        if (url != null) {
            // The bitmap arrives later through the callback, so the strip first appears with an
            // empty picture.
            ImageLoader.sharedInstance().loadWithCallback(context, url, new ImageLoader.LoadCallback() {
                @Override
                public void onSuccess(String imageUrl, Bitmap bitmap) {
                    image.setImageBitmap(bitmap);
                }
            });
        }
        // Full width at the strip height, pinned to the top of the FrameLayout layer.
        container.setLayoutParams(new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
        // Recorded before the view is added, so clearTimeOutAd can find it even if the ad is
        // closed at once.
        msgViews.put(param.getId(), container);
        host.addADView(container, param.getPosition());
        // Registration comes last, once the container is in the host and already holds its
        // children.
        response.registerView(container, strip);
    }

    public void clearTimeOutAd(AdParam param) {
        View view = msgViews.get(param.getId());
        // The view may already be detached; removal is asked only of a ViewGroup parent.
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        msgViews.remove(param.getId());
        responses.remove(param.getId());
    }

    /** The strip takes only the touches on itself, which its views handle. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}

/*
 * Contract for a native ad. It exposes text, icon, image and video details, registers and adds
 * views, reports its type and platform, and takes resume, pause, mute and destroy calls.
 */
package ad.nativead.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import adsdk.client.core.ad.info.AdInfo;
import adsdk.client.core.ad.nativead.order.OrderInfo;
import adsdk.client.core.base.adapter.AdView;

public interface NativeAd extends AdView {
    void onClick();

    void registerView(HardwareAccelFrameLayout hardwareAccelFrameLayout, AdInfo adInfo, AdEventListener adEventListener);

    void setVideoMuted(boolean z);

    void setListener(AdRequestable adRequestable);

    void destroy();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    String getTitle();

    void onResume();

    void addViews(Context context, OrderInfo orderInfo, FrameLayout.LayoutParams layoutParams, List<View> list);

    boolean isVideoAd();

    List<String> getImageUrls();

    int getAdType();

    void pause();

    int getVideoDuration();

    int getPlatform();

    @Deprecated
    void resume();
}

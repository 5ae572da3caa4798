/*
 * A banner view that sizes itself to full width with wrapped height. It creates a
 * BannerController, passing itself as the controller's view. Loading, refresh timing, window focus
 * changes and teardown are all handed on to that controller. The constructor that takes a token
 * selects the token-based controller setup.
 */
package ads.banner2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import java.util.Map;

import ads.sdk.core.internal.common.AdLog;

/**
 * banner广告view
 */
@SuppressLint("ViewConstructor")
public class BannerView extends FrameLayout {

    /**
     * Built in every constructor with this view, so any public method can use it straight away.
     */
    public final BannerController controller;

    public BannerView(Activity context, String unitId, BannerListener listener) {
        this(context, unitId, listener, null);
    }

    /**
     * localExtras is accepted here, but the controller is created without it.
     */
    public BannerView(Activity context, String unitId, BannerListener listener, Map localExtras) {
        super(context);
        controller = new BannerController(context, this, unitId, listener);
        initLayoutParams();
    }

    public BannerView(Activity context, String unitId, BannerListener listener, Map localExtras, String token) {
        super(context);
        // An empty or null token is only logged, and construction continues with it.
        if (TextUtils.isEmpty(token)) {
            AdLog.log(BannerView.class.getSimpleName() + "构造函数中 token 参数不可为空");
        }
        controller = new BannerController(context, this, unitId, token, listener);
        initLayoutParams();
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        controller.loadAd();
    }

    /**
     * 设置刷新间隔时间
     */
    public void setRefreshInterval(int time) {
        controller.setRefreshInterval(time);
    }

    /**
     * Called from each constructor after the controller exists, giving MATCH_PARENT width and
     * WRAP_CONTENT height.
     */
    public final void initLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The superclass handler runs first; the controller then forwards the change only when a
        // delegate exists.
        super.onWindowFocusChanged(hasWindowFocus);
        controller.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * 销毁
     */
    public void destroy() {
        controller.destroy();
    }
}

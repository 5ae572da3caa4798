/*
 * Builds a reusable ad overlay of four views and adds them to, or removes them from, a
 * caller-supplied RelativeLayout. The views are a white full-size backdrop, a full-size AdWebView,
 * a tag view pinned top-left and a fixed-size text button pinned top-right. All four are created
 * once in the constructor and kept in fields, so the same instances move between roots. attachTo
 * adds them in back-to-front order. Lifecycle, loading and callback calls are forwarded to the web
 * view.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtil2;

import app.security.strings.o0OO0o0_2;
import app.security.strings.ooO0O0oo_2;

public class AdOverlay {
    private String buttonText;
    private View backgroundView;
    /**
     * The web content view; isAttached judges attachment by this view alone.
     */
    private AdWebView h5View;
    private TextView closeButton;
    private TagView tagView;

    public AdOverlay(Context context) {
        // The label must be set before initViews runs, because initViews copies buttonText into
        // the button; in the other order the button would get a null label.
        buttonText = o0OO0o0_2.o0OO0o0(new byte[]{}, 20);

        initViews(context);
    }

    private void initViews(Context context) {
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundView = new View(context);
        backgroundView.setBackgroundColor(Color.WHITE);
        backgroundView.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        h5View = new AdWebView(context);
        h5View.setLayoutParams(params2);

        closeButton = new TextView(context);

		/*background*/
        GradientDrawable grad_normal = new GradientDrawable();
        grad_normal.setShape(GradientDrawable.RECTANGLE);
        grad_normal.setColor(Color.parseColor(ooO0O0oo_2.o0OO0o0(new byte[]{}, 251)));
        grad_normal.setStroke(1, Color.parseColor(ooO0O0oo_2.o0OO0o0(new byte[]{}, 208)));
        // Converting the radius from dp to pixels keeps the corners the same physical size across
        // screen densities.
        grad_normal.setCornerRadius(DensityUtil2.dp2px(context, 12.67f));

        /*拼装*/
        closeButton.setText(buttonText);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextColor(Color.parseColor(ooO0O0oo_2.o0OO0o0(new byte[]{}, 74)));
        closeButton.setBackground(grad_normal);
        // The button is a fixed 54.67 by 25.33 dp box, converted to pixels, with its text centred
        // inside it.
        int buttonWidth = DensityUtil2.dp2px(context, 54.67f);
        int height = DensityUtil2.dp2px(context, 25.33f);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(buttonWidth, height);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // An orientation value of 1 gives a 20 dp right margin; any other value gives 24.66 dp.
        if (DensityUtil2.getOrientation(context) == 1) {
            params3.rightMargin = DensityUtil2.dp2px(context, 20.0f);
        } else {
            params3.rightMargin = DensityUtil2.dp2px(context, 24.66f);
        }
        params3.topMargin = DensityUtil2.dip2px(context, 19.33f);
        closeButton.setLayoutParams(params3);

        tagView = new TagView(context);

		/*tagView背景*/
        GradientDrawable grad_tag = new GradientDrawable();
        grad_tag.setShape(GradientDrawable.RECTANGLE);
        grad_tag.setColor(Color.parseColor(ooO0O0oo_2.o0OO0o0(new byte[]{}, 44)));
        grad_tag.setStroke(1, Color.parseColor(o0OO0o0_2.o0OO0o0(new byte[]{}, 57)));
        grad_tag.setCornerRadius(DensityUtil2.dp2px(context, 3.0f));

        tagView.setTagBackground(grad_tag);
        tagView.setTextStyle(10, -1);

        // The tag sizes to its own content and sits 20 dp from the left and 25 dp from the top,
        // opposite the button.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params4.leftMargin = DensityUtil2.dip2px(context, 20.0f);
        params4.topMargin = DensityUtil2.dip2px(context, 25.0f);
        tagView.setLayoutParams(params4);
    }

    // 是否加载到了根容器中
    public boolean isAttached(RelativeLayout root) {
        if (root == null) {
            return false;
        }
        // A root that holds the backdrop, tag or button but not the web view still reports false
        // here.
        return h5View != null && root.indexOfChild(h5View) >= 0;
    }

    public void pause() {
        if (h5View != null) {
            h5View.pause();
        }
    }

    public void resume() {
        if (h5View != null) {
            h5View.resume();
        }
    }

    public void loadAd(AdInfo adInfo, String htmlSource, BackUrlInfo info, int screenWidth, int screenHeight) {
        // The smart-H5 flag is set again on every load before the content is handed over. There is
        // no null guard here because the constructor always creates h5View.
        h5View.setSmartH5(true);
        h5View.loadAd(adInfo, htmlSource, info, screenWidth, screenHeight);
    }

    public void setSource(int source) {
        if (h5View != null) {
            h5View.setFrom(source);
        }
    }

    public void attachTo(RelativeLayout root, boolean withCloseButton) {
        if (root == null) {
            return;
        }
        // Each indexOfChild check lets attachTo be called repeatedly on the same root without
        // adding a view twice. The order of the adds makes the web view, tag and button draw above
        // the white backdrop.
        if (root.indexOfChild(backgroundView) < 0) {
            root.addView(backgroundView);
        }
        if (root.indexOfChild(h5View) < 0) {
            // Preloading runs only when the web view is newly added to this root. Calling attachTo
            // again just to toggle the button does not reload the page.
            root.addView(h5View);
            h5View.setPreloadFlag(0);
            h5View.loadPreloadPage();
        }
        if (root.indexOfChild(tagView) < 0) {
            root.addView(tagView);
        }
        // The flag works both ways: true adds a missing button, and false removes one left over
        // from an earlier call.
        if (withCloseButton) {
            if (root.indexOfChild(closeButton) < 0) {
                root.addView(closeButton);
            }
        } else {
            if (root.indexOfChild(closeButton) >= 0) {
                root.removeView(closeButton);
            }
        }

    }

    public void detach(RelativeLayout root) {
        if (root == null) {
            return;
        }
        // Every view is removed unconditionally, since ViewGroup.removeView ignores a view that is
        // not a child of the root.
        root.removeView(backgroundView);
        root.removeView(h5View);
        root.removeView(tagView);
        root.removeView(closeButton);
    }

    public void setWebCallback(PlayerListener playerListener) {
        h5View.setWebCallback(playerListener);
    }

    public void setTagInfo(String icon, String brand, String title) {
        if (tagView != null) {
            // The icon string is passed to the shared ImageCache instance, and the bitmap it
            // returns goes to the tag together with the brand and title.
            tagView.setContent(ImageCache.getInstance().loadBitmap(icon), brand, title, false);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        if (closeButton != null) {
            // The listener is stored on the button whether or not it is currently in a root, so it
            // survives later attach and detach calls.
            closeButton.setOnClickListener(listener);
        }
    }

    public void destroy() {
        if (h5View != null) {
            // Only the web view is torn down here; removing the views from a root is left to
            // detach.
            h5View.destroy();
        }
    }
}

/*
 * Finds, on the main thread, one view in the current activity's content tree whose class name
 * matches a name chosen by which of three classes can be loaded. It then gives that view a bottom
 * margin and adds a colored placeholder of the same height to the view's parent. When the
 * placeholder is added, it asks AdManager to open an ad. Control runs initAds or configureAds,
 * then a posted scanActivityForAds, then a recursive searchViews, then the callback, which calls
 * attachBannerToView, createPlaceholder and attachToParent. The static flags carry state between
 * these steps: initialized makes later initAds calls no-ops, and adInserted stops every later
 * match once one view has been handled.
 */
package ads.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.cdkey.AdManager;
import app.config.remote.SplashConfig;
import app.net.request.SdkCore;
import app.asset.loader.Logger;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class BannerAdInserter {
    /**
     * Bound to the main looper, so the scan and every view change it causes run on the UI thread
     * whichever thread calls configureAds.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    // Cờ cho biết các lớp cần tìm có tồn tại hay không
    public static boolean hasFirstSdk = false;
    public static boolean hasSecondSdk = false;
    public static boolean hasThirdSdk = false;
    // Cờ hỗ trợ
    public static boolean adInserted = false;
    /**
     * Only set after the activity check passes, so a call with a null activity leaves it false and
     * a later initAds can retry.
     */
    public static boolean initialized = false;
    /**
     * Held in dp; attachBannerToView converts it to pixels with dpToPx for both the margin and the
     * placeholder height.
     */
    public static int bottomOffset = 0;

    static {
        StringDecryptor.decrypt(new byte[]{}, 18);
        StringDecryptor.decrypt(new byte[]{}, 217);
        StringDecoder.decode(new byte[]{}, 213);
        StringDecryptor.decrypt(new byte[]{}, 33);
        StringDecryptor.decrypt(new byte[]{}, 160);
    }

    public static void initAds(int height) {
        if (initialized) return;
        configureAds(SdkCore.getInstance().getCurrentActivity(), height);
    }

    /**
     * Does not check initialized itself, so a direct call runs class detection again and posts
     * another scan.
     */
    public static void configureAds(Activity activity, int height) {
        if (activity == null || activity.getResources() == null) {
            Logger.trace(StringDecryptor.decrypt(new byte[]{}, 38),
                    StringDecryptor.decrypt(new byte[]{}, 20));
            return;
        }

        initialized = true;
        bottomOffset = height;
        hasFirstSdk = classExists(StringDecoder.decode(new byte[]{}, 8));
        hasSecondSdk = classExists(StringDecryptor.decrypt(new byte[]{}, 161));
        hasThirdSdk = classExists(StringDecoder.decode(new byte[]{}, 100));
        Logger.trace(StringDecryptor.decrypt(new byte[]{}, 234),
                StringDecryptor.decrypt(new byte[]{}, 67) + hasFirstSdk +
                        StringDecryptor.decrypt(new byte[]{}, 177) + hasSecondSdk +
                        StringDecryptor.decrypt(new byte[]{}, 238) + hasThirdSdk);

        // Posted rather than run inline, so the scan happens on the main thread as a later message
        // even when this is called from another thread.
        handler.post(() -> startScan(activity));
    }

    // Bắt đầu quét màn hình của activity
    public static void startScan(Activity activity) {
        scanActivityForAds(activity);
    }

    public static void scanActivityForAds(Activity activity) {
        View rootView = activity.findViewById(android.R.id.content);
        if (rootView == null) {
            Logger.trace(StringDecryptor.decrypt(new byte[]{}, 118),
                    StringDecoder.decode(new byte[]{}, 26));
            return;
        }

        Logger.trace(StringDecoder.decode(new byte[]{}, 208),
                StringDecoder.decode(new byte[]{}, 233) + new StringBuilder().append(rootView.getClass()));

        // A second post defers the tree walk to a later main-thread message instead of running it
        // inside the current one.
        rootView.post(() -> searchAdViews(rootView, new ViewGroupCallback() {
            @Override
            public void onGroupMatched(ViewGroup group, boolean isGroupMatch) {
                // The group can be null when a matched leaf view has no parent.
                if (group == null) return;

                Logger.trace(StringDecryptor.decrypt(new byte[]{}, 204),
                        StringDecoder.decode(new byte[]{}, 6) + group.getClass());

                boolean added = insertBanner(group, activity);
                Logger.trace(StringDecryptor.decrypt(new byte[]{}, 0),
                        StringDecoder.decode(new byte[]{}, 148) + added);

                // The ad is requested only if a placeholder was actually added; a failed attach
                // still leaves adInserted true.
                if (added) {
                    AdManager.getInstance().openAd(StringDecryptor.decrypt(new byte[]{}, 190));
                }
            }
        }));
    }

    // Tìm view phù hợp trong cây view
    public static void searchAdViews(View view, ViewGroupCallback callback) {
        searchViews(view, callback);
    }

    // Chèn khoảng trống bên dưới view đích
    public static boolean insertBanner(View target, Activity activity) {
        return attachBannerToView(target, activity);
    }

    public static boolean attachBannerToView(View target, Activity activity) {
        if (target == null) {
            Logger.trace(StringDecoder.decode(new byte[]{}, 129),
                    StringDecryptor.decrypt(new byte[]{}, 90));
            return false;
        }

        // Example: bottomOffset 50 at density 2.75 gives 50*2.75+0.5 = 138.0, so 138 px.
        int extraPadding = dpToPx(activity, bottomOffset);
        Logger.trace(StringDecryptor.decrypt(new byte[]{}, 229),
                StringDecoder.decode(new byte[]{}, 138) + extraPadding);

        // Only views with margin params are pushed up; the placeholder is added to the parent
        // either way.
        if (target.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) target.getLayoutParams();
            params.bottomMargin = extraPadding;
            target.setLayoutParams(params);
            target.invalidate();
        }

        // getWidth is 0 if the target has not been laid out yet, which makes the placeholder
        // zero-wide.
        TextView space = createPlaceholder(activity, target.getWidth(), extraPadding);
        ViewParent parent = target.getParent();
        return attachToParent(parent, space);
    }

    /**
     * Depth-first, pre-order walk. A ViewGroup is only compared with the first name and is passed
     * to the callback itself with true. A non-group view is only compared with the second or third
     * name, and its parent is passed with false.
     */
    public static void searchViews(View view, ViewGroupCallback callback) {
        if (view == null) {
            Logger.trace(StringDecoder.decode(new byte[]{}, 255),
                    StringDecoder.decode(new byte[]{}, 45));
            return;
        }

        // Checked on every recursive call, so the remaining siblings and subtrees are skipped
        // right after a match.
        if (adInserted) return;

        Logger.trace(StringDecryptor.decrypt(new byte[]{}, 56),
                StringDecoder.decode(new byte[]{}, 80) + adInserted);

        // Nếu là ViewGroup thì so tên lớp, không khớp thì duyệt các view con
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount=group.getChildCount();
            String className = group.getClass().getName();
            Logger.trace(StringDecryptor.decrypt(new byte[]{}, 215),
                    StringDecoder.decode(new byte[]{}, 59) + className +
                            StringDecoder.decode(new byte[]{}, 102)+childCount);
            if (hasFirstSdk && StringDecryptor.decrypt(new byte[]{}, 19).equals(className)) {
                Logger.trace(StringDecoder.decode(new byte[]{}, 74),
                        StringDecryptor.decrypt(new byte[]{}, 212));
                adInserted = true;
                callback.onGroupMatched(group, true);
                return;
            }
            // Tiếp tục duyệt con
            for ( int i =0;i<childCount; i++){
                searchViews( group.getChildAt(i),callback);
            }
        }else{
             String className = view.getClass().getName();
             Logger.trace(StringDecryptor.decrypt(new byte[]{}, 175),
                    StringDecoder.decode(new byte[]{}, 14) + className);

             // The else-if gives the second name priority: when hasSecondSdk is true, the third
             // name is never checked, even if hasThirdSdk is also true.
             if (hasSecondSdk){
                 if (StringDecryptor.decrypt(new byte[]{}, 100).equals(className)) {
                     Logger.trace(StringDecryptor.decrypt(new byte[]{}, 129),
                             StringDecoder.decode(new byte[]{}, 81));
                     adInserted = true;
                     // The parent group becomes the target, so the margin goes on that container
                     // and the placeholder is added to the container's own parent.
                     callback.onGroupMatched((ViewGroup) view.getParent(), false);
                     return;
                 }
             }else if(hasThirdSdk){
                 if ( StringDecryptor.decrypt(new byte[]{}, 151).equals(className)){
                     Logger.trace(StringDecoder.decode(new byte[]{}, 35),
                             StringDecoder.decode(new byte[]{}, 216));
                     adInserted = true;
                     callback.onGroupMatched((ViewGroup) view.getParent(), false);
                     return;
                 }
             }

        }


    }

    /**
     * Class.forName also initializes the class when it is found. Only ClassNotFoundException maps
     * to false; other linkage errors propagate to configureAds.
     */
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            Logger.trace(StringDecryptor.decrypt(new byte[]{}, 233),
                    StringDecryptor.decrypt(new byte[]{}, 77) + e);
            return false;
        }
    }

    @NonNull
    public static TextView createPlaceholder(Activity activity, int width, int height) {
        String colorStr = SplashConfig.getInstance().getStringProperty(StringDecoder.decode(new byte[]{}, 209));
        // Default opaque light grey, kept when the config value is empty or fails to parse.
        int color = 0xFFE6E4E4;
        if (!TextUtils.isEmpty(colorStr)) {
            // A fixed prefix is added only when the configured value does not already start with
            // the expected one.
            String hexColor = colorStr.startsWith(StringDecryptor.decrypt(new byte[]{}, 84)) ? colorStr
                    : StringDecoder.decode(new byte[]{}, 127) + colorStr;
            try {
                // Color.parseColor throws IllegalArgumentException on an unknown format, which the
                // catch turns into keeping the default.
                color = Color.parseColor(hexColor);
            } catch (Exception e) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 56),
                        StringDecryptor.decrypt(new byte[]{}, 18) + e);
            }
        }

        TextView banner = new TextView(activity);
        banner.setBackgroundColor(color);
        // TextView.setWidth and setHeight fix the size in pixels, so the WRAP_CONTENT params set
        // below still yield exactly the target's width and the padding height.
        banner.setWidth(width);
        banner.setHeight(height);
        return banner;
    }

    /**
     * Checks run in order: the exact class name first, then FrameLayout, ConstraintLayout and
     * LinearLayout. The first two branches build identical params. Any other parent returns false
     * and adds nothing.
     */
    public static boolean attachToParent(ViewParent parent, TextView banner) {
        if (parent == null) {
            Logger.trace(StringDecryptor.decrypt(new byte[]{}, 138),
                    StringDecoder.decode(new byte[]{}, 132));
            return false;
        }

        StringDecoder.decode(new byte[]{}, 46);
        ViewGroup.MarginLayoutParams params = null;
        String parentName = parent.getClass().getName();
        if (StringDecryptor.decrypt(new byte[]{}, 51).equals(parentName)) {
            Logger.trace(StringDecryptor.decrypt(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 212));
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        } else if (parent instanceof FrameLayout) {
            Logger.trace(StringDecryptor.decrypt(new byte[]{}, 46), StringDecryptor.decrypt(new byte[]{}, 21));
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        } else if (parent instanceof ConstraintLayout) {
            Logger.trace(StringDecoder.decode(new byte[]{}, 193),
                    StringDecoder.decode(new byte[]{}, 208));
            ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the bottom is constrained, so ConstraintLayout places the placeholder at the
            // parent's bottom and at the start edge horizontally.
            clp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params = clp;

        } else if (parent instanceof LinearLayout) {
            Logger.trace(StringDecryptor.decrypt(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 160));
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // LinearLayout applies gravity only on its cross axis; addView without an index
            // appends the placeholder as the last child.
            llp.gravity = Gravity.BOTTOM;
            params = llp;

        } else {
            Logger.trace(StringDecryptor.decrypt(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 252));
        }

        if (params == null) {
            Logger.trace(StringDecoder.decode(new byte[]{}, 144), StringDecryptor.decrypt(new byte[]{}, 84));
            return false;
        }

        // A ViewParent that is not a ViewGroup, such as the root of a window, cannot take
        // children, so the method reports false.
        if (parent instanceof ViewGroup) {
            Logger.trace(StringDecryptor.decrypt(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 48));
            ((ViewGroup) parent).addView(banner, params);
            return true;
        } else {
            Logger.trace(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 107));
            return false;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values: 10
        // dp at density 1.5 gives 15.5, so 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The second argument is true for a ViewGroup name match and false when a leaf matched and its
     * parent was passed; the callback in scanActivityForAds ignores it.
     */
    public interface ViewGroupCallback {
        void onGroupMatched(ViewGroup group, boolean isGroupMatch);
    }
}

/*
 * Holds the splash-screen settings in one shared instance, fills them from an XML document and
 * builds the splash view from them. loadConfig gets the XML from an asset entry or asset file,
 * Base64-decoding it twice where needed, and copies each top-level element's text into the
 * properties map. readProperty and the parse*Or helpers then turn those strings into the typed
 * fields, keeping a fallback value when a key is missing or empty. createView reads those fields
 * through getInstance() to pick an image, scale type, text rows and a close icon, and it records
 * the screen size that layoutParamsAt later needs. prepare runs init (and so loadConfig) before
 * createView, adds the splash over the activity and removes it once delayMs has passed and
 * isEnabled is true.
 */
package app.config.remote;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.ArrayMap;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.values.ValueStore;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.xd.xm.tgxxl.vivo.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.asset.loader.AssetLoader;
import app.asset.loader.Base64Codec;
import app.asset.loader.DeviceUtils;
import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.asset.loader.PrefixedPrefs;
import app.data.profile.NoticeDialog;
import app.log.services.ServiceLocator;
import app.api.request.RemoteConfig;
import app.launch.ActivityLauncher;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.settings.SettingsManager;
import app.ui.autotext.AutoSizeTextView;
import app.ui.autotext.ViewUtils;
import app.update.dialog.UpdateDialogHelper;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Mutable splash settings, with one instance shared through getInstance(); loadConfig writes most
 * fields through their setters, and the initializers below are what stays when a key is absent or
 * parsing stops early.
 */
public class SplashConfig {

    /**
     * Asset file name for the splash image; when non-empty, createView decodes this asset instead
     * of choosing one of the two built-in drawables by screen ratio.
     */
    public String subtitle;
    /**
     * Used by createView as the bottom margin in pixels of the text column; loadConfig stores -1
     * when the key is missing, and createView then uses 30dp.
     */
    public int topMargin;
    public boolean useCache = false;
    public boolean enabled = true;
    public boolean showAd = true;
    public boolean showBanner = true;

    /**
     * When true, createView builds nothing in non-picture mode and returns null, so prepare
     * returns without covering the screen.
     */
    public boolean fullScreen = false;
    public boolean dismissible = false;
    /**
     * Read by applyWindowFlags; only when this and showLogo are both true does applyCutoutMode
     * run.
     */
    public boolean autoClose = true;
    public boolean immersive = false;
    /**
     * Gates all the window work in applyWindowFlags: the fullscreen flag, the cutout mode and the
     * immersive system-UI flags.
     */
    public boolean showLogo = true;
    /**
     * Milliseconds prepare waits before it first tries to remove the splash; loadConfig keeps the
     * current value when the key is missing.
     */
    public int delayMs = 1000;

    /**
     * Gates the whole text-column build in createView; when false, the column keeps the children
     * it was inflated with.
     */
    public boolean showSkip = false;
    /**
     * loadConfig sets this to 3000 whenever the key is missing or empty, whatever value it held
     * before.
     */
    public int pageCount;
    public boolean firstRun;
    public int count;

    /**
     * Set by loadConfig to 0 when one property matches a fixed value and to 1 otherwise;
     * isCheckEnabled reports limit == 1.
     */
    public int limit;
    public String titleText;
    public boolean showTitle = true;
    public List<String> items;
    /**
     * Raw element-name to text map filled by loadConfig; android.util.ArrayMap needs API 19, which
     * is why readProperty also checks KITKAT.
     */
    @RequiresApi(api = 19)
    public ArrayMap<String, String> properties = new ArrayMap<>();
    /**
     * loadConfig stores -1 when the key is missing or empty.
     */
    public int gravity;

    /**
     * Guard that lets loadConfig run once per instance; it is never reset, so a second call
     * returns at once even if the first call stopped on an exception.
     */
    public boolean loading = false;
    public String footerText;
    public String subText;
    public String bottomText;

    public String iconUrl;
    public String linkText;
    public String buttonText;
    /**
     * ARGB value parsed from hex by parseHexIntOr, with Color.BLACK as the fallback; createView
     * applies it to every text row.
     */
    public int textColor;
    /**
     * Screen size in pixels, null until createView stores it; layoutParamsAt unboxes both, so
     * createView must run first.
     */
    public Integer widthPx;
    public Integer heightPx;

    public boolean visible = false;
    public String iconText = "";
    public String captionText = "";
    /**
     * Set by loadConfig from a separated list when a marker property is present, and to an empty
     * array when it is absent.
     */
    public String[] tags;

    public boolean showClose = false;
    public boolean showIcon = false;
    public boolean skippable = false;
    public String hintText = "";
    public String linkTitle;
    /**
     * Created on the first getInstance() call and kept for the life of the process.
     */
    public static SplashConfig instance;
    /**
     * Activity whose manifest screenOrientation getOrientation reads, and which getTargetClassName
     * returns.
     */
    public static final String TARGET_CLASS = "app.cocos.bridge.GameActivity";
    /**
     * Application context stored by init; getMainProcessName, getOrientation and getStyle fall
     * back to the SdkCore context while it is null.
     */
    public Context appContext;

    /**
     * Delegates to launchViewIntent with the same arguments.
     */
    public static void openLink(Activity act, String url) {
        launchViewIntent(act, url);
    }


    /**
     * Builds an intent with a decrypted action string and the parsed URI; nothing is started when
     * act is null.
     */
    public static void launchViewIntent(Activity act, String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(StringDecryptor.decrypt2(new byte[0], 107), webpage);
        intent.setData(Uri.parse(url));
        if (act != null) {
            act.startActivity(intent);
        }
    }


    /**
     * 获取 SplashConfig 的单例
     */
    public static SplashConfig getInstance() {
        // Lazy creation: the first call makes the instance, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new SplashConfig();
        }
        return instance;
    }


    /**
     * Polled by prepare's removal runnable; while this returns false the splash stays up and the
     * check repeats every 500ms.
     */
    public boolean isEnabled() {
        return enabled;
    }


    /**
     * 创建启动页
     */
    public View createView(Context context, boolean pic, boolean clod) {
        // Three outcomes: pic gives a black full-screen FIT_XY ImageView with no image; non-pic
        // with fullScreen gives null; otherwise a layout is inflated. clod false keeps the close
        // icon hidden whatever the mode is.
        View transform = null;
        // The stored width and height are what layoutParamsAt later uses to turn percentage
        // offsets for the close icon into pixels.
        Pair<Integer, Integer> size = ViewUtils.getScreenSize(context);
        widthPx = size.first;
        heightPx = size.second;
        final String info = StringDecoder.decode(new byte[]{}, 153) + widthPx + StringDecryptor.decrypt2(new byte[]{}, 242) + heightPx;
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 69), info);
        // The picture branch sets no image here; the caller is left to fill the returned
        // ImageView.
        if (pic) {
            ImageView view = new ImageView(context);
            view.setScaleType(ScaleType.FIT_XY);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(Color.BLACK);
            transform = view;

        } else {
            // With fullScreen set, transform stays null, no touch listener is added and null is
            // returned.
            if (!getInstance().isFullScreen()) {
                // An app meta-data value selects the scale type; any value other than the three
                // compared strings keeps FIT_XY.
                final String value = DeviceUtils.getMetaData(context, StringDecryptor.decrypt2(new byte[]{}, 244));
                ScaleType picStyle = ScaleType.FIT_XY;
                if (value.equals(StringDecryptor.decrypt2(new byte[]{}, 172))) {
                    picStyle = ScaleType.FIT_CENTER;
                } else if (value.equals(StringDecoder.decode(new byte[]{}, 47))) {
                    picStyle = ScaleType.FIT_XY;
                } else if (value.equals(StringDecryptor.decrypt2(new byte[]{}, 104))) {
                    picStyle = ScaleType.CENTER_CROP;
                }
                Resources resources = context.getResources();
                String packageName = context.getPackageName();
                // Looks up a layout resource by name at runtime; when the app supplies one (id >
                // 0), it is inflated as-is, with none of the image, text or version setup below,
                // though the touch listener is still attached.
                final int igs = resources.getIdentifier(StringDecryptor.decrypt2(new byte[]{}, 4), StringDecryptor.decrypt2(new byte[]{}, 78), packageName);
                if (igs > 0) {
                    transform = View.inflate(context, igs, null);
                } else {
                    transform = View.inflate(context, R.layout.p_g, null);
                    ImageView imageView = (ImageView) transform.findViewById(R.id.le8);
                    imageView.setScaleType(picStyle);
                    // Only FIT_XY gets match-parent frame parameters, so the image is stretched
                    // over the whole frame; the other scale types keep the layout's own size.
                    if (picStyle == ScaleType.FIT_XY) {
                        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                    // 配置了图片文件时从 assets 加载
                    if (!TextUtils.isEmpty(getInstance().getSubtitle())) {
                        try {
                            InputStream input = context.getAssets().open(getInstance().getSubtitle()); // 从 assets 文件夹加载图像
                            Bitmap bitmap = BitmapFactory.decodeStream(input);
                            input.close();
                            imageView.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        int width = context.getResources().getDisplayMetrics().widthPixels;
                        int height = context.getResources().getDisplayMetrics().heightPixels;
                        final String info2 = StringDecryptor.decrypt2(new byte[]{}, 126) + width + StringDecoder.decode(new byte[]{}, 179) + height;
                        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 38), info2);
                        // Short side divided by long side, so orientation does not matter:
                        // 1080x2340 gives about 0.46 and 1600x1920 about 0.83.
                        double wh = 0;//小于0.8无底边图片
                        if (width < height) {
                            wh = DeviceUtils.safeDivide(width, height, 1);
                        } else {
                            wh = DeviceUtils.safeDivide(height, width, 1);
                        }
                        final String info4 = StringDecoder.decode(new byte[]{}, 79) + wh;
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 24), info4);
                        int bg = 0;
                        // Ratios under 0.8 (most phones, and 1536x2048 at 0.75) get the first
                        // drawable; squarer screens such as 1600x1920 get the second.
                        if (wh < 0.8) {
                            bg = R.drawable.jhv;
                        } else {
                            bg = R.drawable.xe3;
                        }
                        if (bg > 0) {
                            imageView.setImageResource(bg);
                        }
                    }
                    LinearLayout parent = (LinearLayout) transform.findViewById(R.id.s89);
                    final int marginPx = ViewUtils.dpToPx(context, 6);
                    final int maxTopMargin = ViewUtils.dpToPx(context, 30);
                    // Row text is 14sp in landscape and 12sp otherwise, including an undefined
                    // orientation.
                    int fontSize = 12;
                    int orientation = context.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        fontSize = 14;//横屏
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        fontSize = 12;//竖放
                    }
                    if (getInstance().isShowSkip()) {
                        // topMargin is applied as the bottom margin of the column, with 6dp side
                        // margins; -1 falls back to 30dp.
                        if (getInstance().getTopMargin() != -1) {// 如果设置了值，使用该值作为距离底部的距离
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) parent.getLayoutParams();
                            lp.setMargins(marginPx, 0, marginPx, getInstance().getTopMargin()); // 设置左、上、右、下的边距
                            parent.setLayoutParams(lp);
                        } else { // 如果未设置值，使用默认距离
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) parent.getLayoutParams();
                            lp.setMargins(marginPx, 0, marginPx, maxTopMargin); // 设置左、上、右、下的边距
                            parent.setLayoutParams(lp);
                        }


                        TextView enterApp = new TextView(context);
                        enterApp.setMaxLines(1);
                        enterApp.setGravity(Gravity.CENTER);
                        enterApp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


                        enterApp.setTextColor(context.getResources().getColor(android.R.color.black));
                        enterApp.setText(context.getResources().getString(R.string.zg6));
                        enterApp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        AutoSizeTextView title = new AutoSizeTextView(context);

                        title.setMaxLines(1);
                        title.setGravity(Gravity.CENTER);
                        title.setTextColor(context.getResources().getColor(android.R.color.black));
                        title.setmMaxTextSize(ViewUtils.dpToPx(context, 14)); // 设置最大文本大小
                        title.setmMinTextSize(ViewUtils.dpToPx(context, 8)); // 设置最小文本大小
                        title.setmMargin(ViewUtils.dpToPx(context, 6));
                        title.setVisibility(View.GONE);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                        // Runs 100ms after posting, after setText and the visibility decision
                        // below have run, so it only re-shows title when the text is non-empty and
                        // showTitle is still true; it never hides it.
                        title.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (title.getText().length() > 0 && getInstance().isShowTitle()) {
                                    title.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 100);


                        AutoSizeTextView subTitle = new AutoSizeTextView(context);

                        subTitle.setMaxLines(1);
                        subTitle.setGravity(Gravity.CENTER);
                        subTitle.setTextColor(context.getResources().getColor(android.R.color.black));
                        subTitle.setmMaxTextSize(ViewUtils.dpToPx(context, 14)); // 设置最大文本大小
                        subTitle.setmMinTextSize(ViewUtils.dpToPx(context, 8)); // 设置最小文本大小
                        subTitle.setmMargin(ViewUtils.dpToPx(context, 6));
                        subTitle.setVisibility(View.GONE);
                        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                        // subTitle's delayed check tests title's text, not its own, so both rows
                        // follow the same condition.
                        subTitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (title.getText().length() > 0 && getInstance().isShowTitle()) {
                                    subTitle.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 100);


                        // text2 to text5 are made visible unconditionally after 100ms; a row whose
                        // source text is empty is simply not added to the column, so its
                        // visibility has no effect.
                        AutoSizeTextView text2 = new AutoSizeTextView(context);
                        text2.setMaxLines(1);
                        text2.setGravity(Gravity.CENTER);
                        text2.setTextColor(context.getResources().getColor(android.R.color.black));
                        text2.setmMaxTextSize(ViewUtils.dpToPx(context, 14)); // 设置最大文本大小
                        text2.setmMinTextSize(ViewUtils.dpToPx(context, 8)); // 设置最小文本大小
                        text2.setmMargin(ViewUtils.dpToPx(context, 6));
                        text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                        text2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                text2.setVisibility(View.VISIBLE);
                            }
                        }, 100);


                        AutoSizeTextView text3 = new AutoSizeTextView(context);
                        text3.setMaxLines(1);
                        text3.setGravity(Gravity.CENTER);
                        text3.setTextColor(context.getResources().getColor(android.R.color.black));
                        text3.setmMaxTextSize(ViewUtils.dpToPx(context, 14)); // 设置最大文本大小
                        text3.setmMinTextSize(ViewUtils.dpToPx(context, 8)); // 设置最小文本大小
                        text3.setmMargin(ViewUtils.dpToPx(context, 6));
                        text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                        text3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                text3.setVisibility(View.VISIBLE);
                            }
                        }, 100);


                        AutoSizeTextView text4 = new AutoSizeTextView(context);
                        text4.setMaxLines(1);
                        text4.setGravity(Gravity.CENTER);
                        text4.setTextColor(context.getResources().getColor(android.R.color.black));
                        text4.setmMaxTextSize(ViewUtils.dpToPx(context, 14)); // 设置最大文本大小
                        text4.setmMinTextSize(ViewUtils.dpToPx(context, 8)); // 设置最小文本大小
                        text4.setmMargin(ViewUtils.dpToPx(context, 6));
                        text4.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                        text4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                text4.setVisibility(View.VISIBLE);
                            }
                        }, 100);


                        AutoSizeTextView text5 = new AutoSizeTextView(context);
                        text5.setMaxLines(1);
                        text5.setGravity(Gravity.CENTER);
                        text5.setTextColor(context.getResources().getColor(android.R.color.black));
                        text5.setmMaxTextSize(ViewUtils.dpToPx(context, 14)); // 设置最大文本大小
                        text5.setmMinTextSize(ViewUtils.dpToPx(context, 8)); // 设置最小文本大小
                        text5.setmMargin(ViewUtils.dpToPx(context, 6));
                        text5.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                        text5.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                text5.setVisibility(View.VISIBLE);
                            }
                        }, 100);


                        // The length of this resource string is the target width that every padded
                        // row below is centred against.
                        String text = context.getResources().getString(R.string.rs_);
                        title.setText(text);

                        subTitle.setText(R.string.k8m);

                        // 数字和英文字母按半个字宽计算，不足标题宽度时两侧补齐以居中
                        String t1 = getInstance().getIconUrl() + StringDecoder.decode(new byte[]{}, 152) + getInstance().getFooterTextValue();
                        if (!TextUtils.isEmpty(t1)) {
                            int length = t1.length();
                            float length2 = 0;
                            // Width count: each ASCII letter or digit counts 0.5 and any other
                            // character counts 1, so "AB12" counts 2.0 and two CJK characters plus
                            // "v1" count 3.0.
                            while (--length >= 0) {
                                char charAt = t1.charAt(length);
                                if (!Character.isDigit(charAt) && (charAt < 'A' || charAt > 'Z') && (charAt < 'a' || charAt > 'z')) {
                                    length2++;
                                } else {
                                    length2 = (float) (length2 + 0.5);
                                }
                            }
                            // Pads only when the reference is wider. Example: a 10-character
                            // reference and width 3.0 give l2 = (int)((10 - 3.0) / 2 + 1) = 4 pad
                            // strings on each side; l2 is always at least 1 once inside this
                            // branch.
                            if (text.length() > length2) {
                                int l2 = (int) ((text.length() - length2) / 2 + 1);
                                if (l2 > 0) {
                                    StringBuffer v = new StringBuffer();
                                    for (int i = 0; i < l2; i++) {
                                        v.append(StringDecoder.decode(new byte[]{}, 48));
                                    }
                                    t1 = v.toString() + t1 + v.toString();
                                }
                            }
                            text2.setText(t1);
                        }

                        // 获取 subText、bottomText
                        String t2 = getInstance().getSubText() + StringDecoder.decode(new byte[]{}, 41) + getInstance().getBottomText();
                        if (!TextUtils.isEmpty(t2)) {
                            int length = t2.length();
                            float length2 = 0;
                            while (--length >= 0) {
                                char charAt = t2.charAt(length);
                                if (!Character.isDigit(charAt) && (charAt < 'A' || charAt > 'Z') && (charAt < 'a' || charAt > 'z')) {
                                    length2++;
                                } else {
                                    length2 = (float) (length2 + 0.5);
                                }
                            }
                            if (text.length() > length2) {
                                int l2 = (int) ((text.length() - length2) / 2 + 1);
                                if (l2 > 0) {
                                    StringBuffer v = new StringBuffer();
                                    for (int i = 0; i < l2; i++) {
                                        v.append(StringDecoder.decode(new byte[]{}, 227));
                                    }
                                    t2 = v.toString() + t2 + v.toString();
                                }
                            }
                            text3.setText(t2);
                        }


                        // buttonText becomes the text4 row with the same padding; the pad count is
                        // also logged.
                        String t3 = getInstance().getButtonText();
                        if (!TextUtils.isEmpty(t3)) {
                            int length = t3.length();
                            float length2 = 0;
                            while (--length >= 0) {
                                char charAt = t3.charAt(length);
                                if (!Character.isDigit(charAt) && (charAt < 'A' || charAt > 'Z') && (charAt < 'a' || charAt > 'z')) {
                                    length2++;
                                } else {
                                    length2 = (float) (length2 + 0.5);
                                }
                            }
                            if (text.length() > length2) {
                                int l2 = (int) ((text.length() - length2) / 2 + 1);
                                final String info3 = StringDecryptor.decrypt2(new byte[]{}, 126) + l2;
                                Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 59), info3);
                                if (l2 > 0) {
                                    StringBuffer v = new StringBuffer();
                                    for (int i = 0; i < l2; i++) {
                                        v.append(StringDecoder.decode(new byte[]{}, 138));
                                    }
                                    t3 = v.toString() + t3 + v.toString();
                                }
                            }
                            text4.setText(t3);
                        }

                        // linkText becomes the text5 row with the same padding rule.
                        String t4 = getInstance().getLinkText();
                        if (!TextUtils.isEmpty(t4)) {
                            int length = t4.length();
                            float length2 = 0;
                            while (--length >= 0) {
                                char charAt = t4.charAt(length);
                                if (!Character.isDigit(charAt) && (charAt < 'A' || charAt > 'Z') && (charAt < 'a' || charAt > 'z')) {
                                    length2++;
                                } else {
                                    length2 = (float) (length2 + 0.5);
                                }
                            }
                            if (text.length() > length2) {
                                int l2 = (int) ((text.length() - length2) / 2 + 1);
                                final String info3 = StringDecryptor.decrypt2(new byte[]{}, 20) + l2;
                                Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 92), info3);
                                if (l2 > 0) {
                                    StringBuffer v = new StringBuffer();
                                    for (int i = 0; i < l2; i++) {
                                        v.append(StringDecoder.decode(new byte[]{}, 23));
                                    }
                                    t4 = v.toString() + t4 + v.toString();
                                }
                            }
                            text5.setText(t4);
                        }

                        // The configured color (black unless the config gave a hex value) replaces
                        // the black set on each row when it was created.
                        int color = getInstance().getTextColor();

                        Pair<AutoSizeTextView, String> link = null;
                        // The link row is built only when linkTitle is set; its text is a
                        // decrypted prefix plus the title, and a clickable span over part of it is
                        // set by applyLinkSpan.
                        if (!TextUtils.isEmpty(getLinkTitle())) {
                            String newText = StringDecryptor.decrypt2(new byte[]{}, 155) + getLinkTitle();
                            link = createLinkView(context, newText, text, fontSize);
                            link.first.setTextColor(color);
                            applyLinkSpan(link.first, newText, StringDecryptor.decrypt2(new byte[]{}, 251), color);

                        }

                        enterApp.setTextColor(color);
                        title.setTextColor(color);
                        subTitle.setTextColor(color);
                        text2.setTextColor(color);
                        text3.setTextColor(color);
                        text4.setTextColor(color);
                        text5.setTextColor(color);
                        // The three header rows are shown only when title has text and showTitle
                        // is true; otherwise they are GONE, and the delayed runnables test the
                        // same condition, so they stay hidden.
                        if (title.getText().length() > 0 && getInstance().isShowTitle()) {
                            enterApp.setVisibility(View.VISIBLE);
                            title.setVisibility(View.VISIBLE);
                            subTitle.setVisibility(View.VISIBLE);


                        } else {
                            enterApp.setVisibility(View.GONE);
                            title.setVisibility(View.GONE);
                            subTitle.setVisibility(View.GONE);


                        }

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


                        // The close icon's drawable comes from resolveMode(): modes 1, 2 and 3
                        // each pick a drawable, and any other value hides it.
                        ImageView close = new ImageView(context);
                        // Clears the children inflated with the layout so the rows are added in
                        // the order below: close (unless it is placed in the frame), enterApp,
                        // title, subTitle, text2, text3, text4, link, text5.
                        parent.removeAllViews();

                        int baseTheme = getInstance().resolveMode();
                        switch (baseTheme) {
                            case 1:
                                close.setVisibility(View.VISIBLE);
                                close.setImageDrawable(context.getResources().getDrawable(R.drawable.cyo));
                                break;

                            case 2:
                                close.setVisibility(View.VISIBLE);
                                close.setImageDrawable(context.getResources().getDrawable(R.drawable.e5g));
                                break;
                            case 3:
                                close.setVisibility(View.VISIBLE);
                                close.setImageDrawable(context.getResources().getDrawable(R.drawable.ty_));
                                break;
                            default:
                                close.setVisibility(View.GONE);
                                break;
                        }
                        // clod false overrides the mode and hides the icon, which is why the
                        // two-argument createView passes true.
                        if (!clod) {
                            close.setVisibility(View.GONE);
                        }
                        // baseTheme is the mode captured when the view was built; resolveText
                        // compares it with the mode current at tap time, and an empty result shows
                        // no dialog.
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 获取文案并展示弹窗
                                String dialogText = resolveText(context, baseTheme);
                                if (!TextUtils.isEmpty(dialogText)) {
                                    showDialog(context, dialogText);
                                }

                            }
                        });


                        // The 40x50dp icon size is passed to addIconView, which either puts the
                        // icon in the column or places it by percentages in the frame.
                        int height2 = 50;
                        int width2 = 40;
                        width2 = ViewUtils.dpToPx(context, 40);
                        height2 = ViewUtils.dpToPx(context, 50);
                        // 创建 LinearLayout.LayoutParams 对象来设置按钮的布局参数
                        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                                width2, height2); // 设置按钮的宽度和高度
                        // 设置按钮距离底部 20dp
                        buttonLayoutParams.bottomMargin = ViewUtils.dpToPx(context, 20); // 20dp 转换为像素
                        buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        // Frame that addIconView uses for percentage-based placement; when it is
                        // null the icon always goes into the column.
                        FrameLayout animLayout = transform.findViewById(R.id.sqg);

                        addIconView(animLayout, parent, close, width2, height2);


                        parent.addView(enterApp, layoutParams);
                        parent.addView(title, layoutParams); // 将 AutoSizeTextView 添加到父容器中
                        parent.addView(subTitle, layoutParams); // 将 AutoSizeTextView 添加到父容器中
                        // text2 is added only when at least one of iconUrl and footer text is
                        // non-empty.
                        if (TextUtils.isEmpty(getInstance().getIconUrl()) && TextUtils.isEmpty(getInstance().getFooterTextValue())) {
                            text2.setVisibility(View.GONE);
                        } else {
                            Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 206));
                            parent.addView(text2, layoutParams); // 将 AutoSizeTextView 添加到父容器中
                        }

                        // text3 is added only when at least one of subText and bottomText is
                        // non-empty.
                        if (TextUtils.isEmpty(getInstance().getSubText()) && TextUtils.isEmpty(getInstance().getBottomText())) {
                            text3.setVisibility(View.GONE);
                        } else {
                            parent.addView(text3, layoutParams); // 将 AutoSizeTextView 添加到父容器中
                        }


                        if (!TextUtils.isEmpty(getInstance().getButtonText())) {
                            parent.addView(text4, layoutParams); // 将 AutoSizeTextView 添加到父容器中
                        } else {
                            text4.setVisibility(View.GONE);
                        }


                        if (!TextUtils.isEmpty(getInstance().getLinkTitle())) {
                            if (link != null) {
                                parent.addView(link.first, layoutParams); // 将 AutoSizeTextView 添加到父容器中
                            }
                        } else {
                            if (link != null) {
                                link.first.setVisibility(View.GONE);
                            }
                        }


                        if (!TextUtils.isEmpty(getInstance().getLinkText())) {
                            parent.addView(text5, layoutParams); // 将 AutoSizeTextView 添加到父容器中
                        } else {
                            text5.setVisibility(View.GONE);
                        }


                    }

                    // The version row exists only in the built-in layout; it is shown when the
                    // composed string is non-empty and hidden otherwise.
                    final String versionText = StringDecoder.decode(new byte[]{}, 45) + Utils.getVersionInfo();
                    TextView verText = transform.findViewById(R.id.sxy);
                    if (!TextUtils.isEmpty(versionText)) {
                        verText.setText(versionText);
                        verText.setVisibility(View.VISIBLE);
                    } else {
                        verText.setVisibility(View.GONE);
                    }
                }

            }
        }


        // 在这里定义新的手势监听器
        if (transform != null) {
            // Every event this listener sees is reported as handled, so the splash consumes
            // touches that reach its root.
            transform.setOnTouchListener(new View.OnTouchListener() {
                int count = 0; // 触摸计数器

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN counts, and coordinates are in the view's own pixels, so
                    // the 200x200 corner is smaller in dp on dense screens.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float touchX = event.getX(); // 触摸点的 X 轴位置
                        float touchY = event.getY(); // 触摸点的 Y 轴位置

                        // 检查触摸位置是否在左上角的一小块区域内
                        final String info = StringDecryptor.decrypt2(new byte[]{}, 122) + count;
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 101), info);
                        if (touchX < 200 && touchY < 200) { // 左上角 200x200 像素的区域
                            // Taps outside the corner do not reset the count; the third corner tap
                            // launches the activity and sets count to -1000, so another launch
                            // needs 1003 more corner taps.
                            count++;
                            if (count >= 3) {
                                count = -1000;

                                try {
                                    // Launch failures are caught and printed, so a failed launch
                                    // still logs the debug info below.
                                    ActivityLauncher.launchActivity(SdkCore.getInstance().getContext());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                final String versionText = StringDecryptor.decrypt2(new byte[]{}, 89) + Utils.getDebugInfo();
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, 240), versionText);
                            }
                        }
                    }
                    return true; // 返回 true 表示我们已经处理了该事件
                }
            });
        }

        return transform;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    /**
     * Uses the stored text, else the remote message, when baseTheme is not 2 or the mode is
     * unchanged. Examples: base 1 with nothing stored and an empty remote message returns empty,
     * so no dialog; base 2, still 2, nothing stored and remote empty gives resource b3d; base 2,
     * now 3 gives b3d directly.
     */
    public String resolveText(final Context context, int baseTheme) {
        String dialogText = null;
        int resolved = getInstance().resolveMode();
        final String info = StringDecryptor.decrypt2(new byte[]{}, 23) + baseTheme + StringDecryptor.decrypt2(new byte[]{}, 55) + resolved;
        Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 120), info);
        if (baseTheme != 2 || resolved == baseTheme) {
            // The ValueStore value takes priority; RemoteConfig is consulted only when it is
            // empty.
            dialogText = ValueStore.getValue(StringDecoder.decode(new byte[]{}, 164));
            final String info2 = StringDecoder.decode(new byte[]{}, 15) + dialogText;
            Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 104), info2);
            if (TextUtils.isEmpty(dialogText)) {
                dialogText = getInstance().getRemoteMessage();
            }
            final String info3 = StringDecoder.decode(new byte[]{}, 110) + dialogText;
            Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 159), info3);
            if (baseTheme == 2 && TextUtils.isEmpty(dialogText)) {
                dialogText = context.getResources().getString(R.string.b3d);
            }
        } else {
            dialogText = context.getResources().getString(R.string.b3d);
        }
        final String info4 = StringDecryptor.decrypt2(new byte[]{}, 165) + dialogText;
        Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 50), info4);
        return dialogText;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getBottomText() {
        return bottomText;
    }

    /**
     * Builds a row styled like the other text rows (max 14dp, min 8dp, 6dp margin, shown after
     * 100ms) and returns it paired with text3 padded by the same width rule against text.
     */
    public final Pair<AutoSizeTextView, String> createLinkView(Context context, String text3, String text, int fontSize) {
        AutoSizeTextView title = new AutoSizeTextView(context);
        title.setMaxLines(1);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(context.getResources().getColor(android.R.color.black));
        title.setmMaxTextSize(ViewUtils.dpToPx(context, 14)); // 设置最大文本大小
        title.setmMinTextSize(ViewUtils.dpToPx(context, 8)); // 设置最小文本大小
        title.setmMargin(ViewUtils.dpToPx(context, 6));

        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        title.postDelayed(new Runnable() {
            @Override
            public void run() {
                title.setVisibility(View.VISIBLE);
            }
        }, 100);

        String t3 = text3;
        if (!TextUtils.isEmpty(t3)) {
            // Same count as createView: 0.5 per ASCII letter or digit, 1 for anything else, then
            // (int)((reference length - width) / 2 + 1) pad strings on each side.
            int length = t3.length();
            float length2 = 0;
            while (--length >= 0) {
                char charAt = t3.charAt(length);
                if (!Character.isDigit(charAt) && (charAt < 'A' || charAt > 'Z') && (charAt < 'a' || charAt > 'z')) {
                    length2++;
                } else {
                    length2 = (float) (length2 + 0.5);
                }
            }
            if (text.length() > length2) {
                int l2 = (int) ((text.length() - length2) / 2 + 1);
                if (l2 > 0) {
                    StringBuffer v = new StringBuffer();
                    for (int i = 0; i < l2; i++) {
                        v.append(StringDecryptor.decrypt2(new byte[]{}, 29));
                    }
                    t3 = v.toString() + t3 + v.toString();
                }
            }
        }

        return new Pair<>(title, t3);
    }

    public void setShowClose(boolean open) {
        this.showClose = open;
    }

    public void setTitleText(String titlePref) {
        this.titleText = titlePref;
    }

    public void setButtonText(String string) {
        this.buttonText = string;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    // 获取 gravity
    public int getGravity() {
        return this.gravity;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public boolean isDismissible() {
        return dismissible;
    }


    public int getPageCount() {
        return pageCount;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    // 获取属性的方法
    public boolean isVisible() {
        return this.visible;
    }

    // 启用 "Activity 进入全屏时隐藏状态栏和导航栏" 功能
    public void enableImmersiveMode(Activity activity) {
        // 只有Android 4.4及以上版本才支持此功能
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Decor-view flags for hiding the status and navigation bars; the KITKAT check matches
            // IMMERSIVE_STICKY, which needs API 19.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 激活沉浸式粘性模式
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE  // 减少在沉浸式模式下的布局抖动
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏状态栏
            );
        }
    }


    /**
     * Creates a new RemoteConfig on every call and returns its message; resolveText uses it as the
     * second source of dialog text.
     */
    public String getRemoteMessage() {
        return RemoteConfig.create().getMessage();
    }

    public int getCount() {
        return count;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }


    public void setIconText(String iconText) {
        this.iconText = iconText;
    }


    public boolean isShowTitle() {
        return showTitle;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }


    public void setTopMargin(int maxTopMargin) {
        this.topMargin = maxTopMargin;
    }

    /**
     * Source order: an AssetLoader entry named by a stored setting (decoded twice, else used raw);
     * else a fixed asset read as plain XML when the setting is empty or equals a fixed name; else
     * the named asset, with its lines joined and decoded twice.
     */
    public void loadConfig(Context context) {
        if (loading) {
            return;
        }
        loading = true;
        try {
            InputStream openfd = null;
            final String startPage = SettingsManager.get().read(StringDecoder.decode(new byte[]{}, 185));
            String loadData = AssetLoader.readEntry(context, startPage);
            // If the double decode throws, the entry's raw text is parsed as XML instead.
            if (!TextUtils.isEmpty(loadData)) {
                try {
                    String decoded = new String(Base64Codec.decode(new String(Base64Codec.decode(loadData))));
                    openfd = new ByteArrayInputStream(decoded.getBytes(StringDecryptor.decrypt2(new byte[]{}, 106)));
                } catch (Throwable r) {
                    openfd = new ByteArrayInputStream(loadData.getBytes(StringDecryptor.decrypt2(new byte[]{}, 219)));
                }
            } else {
                if (TextUtils.isEmpty(startPage) || startPage.equals(StringDecryptor.decrypt2(new byte[]{}, 69))) {
                    openfd = context.getAssets().open(StringDecryptor.decrypt2(new byte[]{}, 9));

                } else {
                    // readLine drops the line breaks, so the Base64 text is joined into one string
                    // before decoding.
                    InputStreamReader in = new InputStreamReader(context.getAssets().open(startPage));
                    BufferedReader br = new BufferedReader(in);
                    String line = null;
                    StringBuffer sb = new StringBuffer();// 构建StringBuffer对象
                    while (null != (line = br.readLine())) {
                        sb.append(line);// 将读取的文件内容添加到StringBuffer中
                    }
                    br.close();// 关闭
                    loadData = new String(Base64Codec.decode(new String(Base64Codec.decode(sb.toString()))));
                    final String info = StringDecoder.decode(new byte[]{}, 191);
                    Logger.logDebug(info, StringDecoder.decode(new byte[]{}, 204) + loadData);
                    openfd = new ByteArrayInputStream(loadData.getBytes(StringDecryptor.decrypt2(new byte[]{}, 218)));
                }

            }

            // Any exception from here on, including a bad int, hex or boolean value, ends loading
            // in the empty catch; setters already run keep their new values and the rest keep
            // their old ones.
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Element rootElement = builder.parse(openfd).getDocumentElement();
            if (rootElement != null) {
                // Only direct element children of the root become entries; text and comment nodes
                // are skipped, a nested element contributes all its text, and a repeated name
                // keeps the last value.
                NodeList nodeList = rootElement.getChildNodes();
                if (nodeList != null) {
                    for (int ix = 0; ix < nodeList.getLength(); ix++) {
                        if (nodeList.item(ix).getNodeType() == Node.ELEMENT_NODE) {
                            getProperties().put(nodeList.item(ix).getNodeName(), nodeList.item(ix).getTextContent());
                        }
                    }
                }

                /**
                 * 解析加载配置
                 */
                String str = "";
                // A channel match sets immersive first, so a missing immersive key keeps true
                // while an explicit key still overrides it.
                if (Utils.getChannel().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 185))) {
                    immersive = true;
                }
                str = "";
                // limit is 0 only when this property matches a fixed value ignoring case; a
                // missing key reads as "" and is compared like any other value.
                if (readProperty(StringDecoder.decode(new byte[]{}, 0), str).equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 11))) {
                    setLimit(0);
                } else {
                    setLimit(1);
                }


                // str is "" here, so readProperty never returns null in these calls, and
                // parseBoolOr treats "" as absent and keeps the current field value.
                setUseCache(parseBoolOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 190), str), useCache)); // 使用缓存


                str = "";
                // 设置标题
                setTitleText(readProperty(StringDecoder.decode(new byte[]{}, 111), str));
                setSubtitle(readProperty(StringDecoder.decode(new byte[]{}, 70), str));

                setFooterHint(readProperty(StringDecoder.decode(new byte[]{}, 87), str));
                // 设置启用状态
                setEnabled(parseBoolOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 180), str), enabled));

                setShowAd(parseBoolOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 191), str), showAd));

                setShowBanner(parseBoolOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 177), str), showBanner));
                setFullScreen(parseBoolOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 188), str), fullScreen));
                // 设置 dismissible 状态
                setDismissible(parseBoolOr(readProperty(StringDecoder.decode(new byte[]{}, 91), str), dismissible));

                setAutoClose(parseBoolOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 170), str), autoClose));
                setImmersive(parseBoolOr(readProperty(StringDecoder.decode(new byte[]{}, 52), str), immersive));
                setShowLogo(parseBoolOr(readProperty(StringDecoder.decode(new byte[]{}, 214), str), showLogo));


                // Unlike most flags, pageCount falls back to the constant 3000 rather than its
                // current value.
                setPageCount(parseIntOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 210), str), 3000));

                // Falls back to the singleton's current delay, which is the 1000ms default unless
                // it was set earlier.
                setDelayMs(parseIntOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 219), str), getInstance().getDelayMs()));


                setHeaderHeight(parseIntOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 214), str), 0));
                setCount(parseIntOr(readProperty(StringDecoder.decode(new byte[]{}, 24), str), 0));
                setGravity(parseIntOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 32), str), -1));
                // firstRun falls back to false rather than to its current value.
                setFirstRun(parseBoolOr(readProperty(StringDecoder.decode(new byte[]{}, 64), str), false));
                setShowSkip(parseBoolOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 151), str), showSkip));
                setShowTitle(parseBoolOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 4), str), showTitle));
                setIconUrl(readProperty(StringDecoder.decode(new byte[]{}, 115), str));
                setFooterText(readProperty(StringDecoder.decode(new byte[]{}, 121), str));

                setSubText(readProperty(StringDecoder.decode(new byte[]{}, 40), str));
                setBottomText(readProperty(StringDecoder.decode(new byte[]{}, 70), str));
                setLinkText(readProperty(StringDecoder.decode(new byte[]{}, 3), str));
                setButtonText(readProperty(StringDecoder.decode(new byte[]{}, 172), str));
                setLinkTitle(readProperty(StringDecoder.decode(new byte[]{}, 160), str));

                // Parsed as a base-16 long and cast to int, so the alpha byte comes from the value
                // itself: "FFFF0000" is opaque red, while "FF0000" gives alpha 0; a leading '#'
                // throws and stops loading.
                setTextColor(parseHexIntOr(readProperty(StringDecoder.decode(new byte[]{}, 6), str), Color.BLACK));

                // -1 marks the margin as unset, and createView then uses its 30dp default.
                setTopMargin(parseIntOr(readProperty(StringDecoder.decode(new byte[]{}, 130), str), -1));


                setVisible(parseBoolOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 95), str), visible));
                setShowClose(parseBoolOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 85), str), showClose));
                setShowIcon(parseBoolOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 73), str), showIcon));
                setSkippable(parseBoolOr(readProperty(StringDecoder.decode(new byte[]{}, 203), str), skippable));
                setIconText(readProperty(StringDecoder.decode(new byte[]{}, 251), str));
                setCaptionText(readProperty(StringDecoder.decode(new byte[]{}, 255), str));

                setFooterHeight(parseIntOr(readProperty(StringDecryptor.decrypt2(new byte[]{}, 40), str), 0));
                setFooter(readProperty(StringDecryptor.decrypt2(new byte[]{}, 235), str));
                setHintText(readProperty(StringDecryptor.decrypt2(new byte[]{}, 240), str));
                setHeader(readProperty(StringDecoder.decode(new byte[]{}, 17), str));

                // Values are split by a separator; since String.split on an empty string returns
                // one empty element, a missing value still yields a one-item list.
                if (readProperty(StringDecryptor.decrypt2(new byte[]{}, 171), str) != null) {
                    String[] value = readProperty(StringDecoder.decode(new byte[]{}, 149), str).split(StringDecoder.decode(new byte[]{}, 54));
                    if (value != null && value.length > 0) {
                        List<String> items = new ArrayList<>();
                        for (int i = 0; i < value.length; i++) {
                            items.add(value[i]);
                        }
                        setItems(items);
                    }
                }
                // null as the default makes a missing key detectable; if the key is present but
                // the value is empty, tags keeps its previous value, and if the key is absent,
                // tags becomes an empty array.
                String v = readProperty(StringDecoder.decode(new byte[]{}, 200), null);
                if (v != null) {
                    String value = readProperty(StringDecoder.decode(new byte[]{}, 206), str);
                    if (!TextUtils.isEmpty(value)) {
                        String[] list = value.split(StringDecoder.decode(new byte[]{}, 66));
                        setTags(list);
                    }
                } else {
                    String[] list = new String[]{};
                    setTags(list);
                }
            }
        } catch (Exception e) {
        }
    }


    public int getLimit() {
        return limit;
    }

    /**
     * Non-numeric text throws NumberFormatException; within loadConfig that stops parsing for
     * every later key.
     */
    public final int parseIntOr(String property, int val) {
        return !TextUtils.isEmpty(property) ? Integer.parseInt(property) : val;
    }


    public void setSubText(String text) {
        subText = text;

    }

    public boolean isAutoClose() {
        return autoClose;
    }

    /**
     * A stored override takes priority over the remote mode; a stored non-numeric value throws
     * NumberFormatException to the caller, which in createView is not caught.
     */
    public int resolveMode() {
        String vl = ValueStore.getValue(StringDecoder.decode(new byte[]{}, 103));
        if (TextUtils.isEmpty(vl)) {
            return RemoteConfig.create().getMode();
        }
        int value = Integer.parseInt(vl);
        return value;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public boolean isShowSkip() {
        return showSkip;
    }

    /**
     * 应用窗口标志
     *
     * @param activity
     */

    public void applyWindowFlags(Activity activity) {
        if (getInstance().isShowLogo()) {
            activity.getWindow()
                    .setFlags(
                            1024,
                            1024);


            if (getInstance().isAutoClose()) {
                applyCutoutMode(activity);
            }

            enableImmersiveMode(activity);


        }

    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDelayMs(int delayMs2) {
        this.delayMs = delayMs2;
    }

    public boolean isSkippable() {
        return skippable;
    }


    /**
     * Reads an "x separator y" property of percentages; exactly two digit-only parts place the
     * icon in animLayout through layoutParamsAt, and anything else appends it to the column with a
     * 20dp bottom margin, centred. An empty part passes isDigitsOnly but parseInt throws, which is
     * logged and leads to the column fallback.
     */
    public final void addIconView(FrameLayout animLayout, LinearLayout parent, ImageView close, int width2, int height2) {
        final String token = getInstance().getStringProperty(StringDecryptor.decrypt2(new byte[]{}, 194));
        String[] offset = new String[]{};
        int xoffset = 0;
        int yoffset = 0;
        boolean transform = false;
        if (!TextUtils.isEmpty(token)) {
            offset = token.split(StringDecryptor.decrypt2(new byte[]{}, 78));
            if (offset.length == 2 && TextUtils.isDigitsOnly(offset[0]) && TextUtils.isDigitsOnly(offset[1])) {
                try {
                    xoffset = Integer.parseInt(offset[0]);
                    yoffset = Integer.parseInt(offset[1]);
                    transform = true;
                } catch (Exception e) {
                    Logger.logTrace(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 39) + e);
                }
            }
        }
        if (!transform || animLayout == null) {
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                    width2, height2); // 设置按钮的宽度和高度
            // 设置按钮距离底部 20dp
            buttonLayoutParams.bottomMargin = ViewUtils.dpToPx(SdkCore.getInstance().getContext(), 20); // 20dp 转换为像素
            buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            parent.addView(close, buttonLayoutParams);
        } else {
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 120), StringDecryptor.decrypt2(new byte[]{}, 14));

            animLayout.addView(close, layoutParamsAt(xoffset, yoffset, width2, height2));
        }
    }


    /**
     * Below API 19, and for a missing key or a null value, the default is returned; otherwise the
     * raw element text is returned unchanged.
     */
    public final String readProperty(String key, String defaultVal) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && getProperties().containsKey(key)
                && getProperties().get(key) != null)
                ? (String) getProperties().get(key)
                : defaultVal;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getSubText() {
        return this.subText;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public String getCaptionText() {
        return this.captionText;
    }

    public void setItems(List<String> items) {
        this.items = items;
        Logger.logAll(items);
    }

    public ArrayMap<String, String> getProperties() {
        return this.properties;
    }

    public void setEnabled(boolean enabledStatus) {
        this.enabled = enabledStatus;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setBottomText(String s) {
        bottomText = s;
    }

    public void setHeaderHeight(int ba) {

    }

    public void setHeader(String header) {
    }

    /**
     * From API 28 on, windows whose short-to-long ratio is below 0.8 get SHORT_EDGES cutout mode:
     * 1080x2400 (0.45) and 1200x1600 (0.75) qualify, while 1600x1920 (0.83) keeps the default.
     */
    public void applyCutoutMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) { // Android 9
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            final String info = StringDecryptor.decrypt2(new byte[]{}, 117) + width + StringDecryptor.decrypt2(new byte[]{}, 94) + height;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 8), info);
            double wh = 0;
            if (width < height) {
                wh = DeviceUtils.safeDivide(width, height, 1);
            } else {
                wh = DeviceUtils.safeDivide(height, width, 1);
            }
            final String info2 = StringDecryptor.decrypt2(new byte[]{}, 80) + wh;
            Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 226), info2);
            if (wh < 0.8) {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(layoutParams);
            }
        }
    }

    public boolean isShowLogo() {
        return this.showLogo;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setLinkText(String s) {
        this.linkText = s;
    }

    public String getHintText() {
        return this.hintText;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getDelayMs() {
        return this.delayMs;
    }

    public String getTitleText() {
        return this.titleText;
    }

    public void setCaptionText(String s) {
        this.captionText = s;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void setFooterHeight(int footerHeight) {

    }

    public void setFooter(String footerValue) {

    }

    public void setIconUrl(String s) {
        this.iconUrl = s;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setLimit(int i) {
        this.limit = i;
    }

    public void setHintText(String footerHintValue) {
        this.hintText = footerHintValue;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setShowTitle(boolean parseBoolOr) {
        this.showTitle = parseBoolOr;
    }

    public String getLinkText() {
        return this.linkText;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkTitle() {
        return this.linkTitle;
    }

    public void setFirstRun(boolean fg) {
        this.firstRun = fg;
    }

    /**
     * x and y are percentages of the screen. Example: heightPx 2000 and height2 150 give bh 7.5;
     * y=5 gives top 0, y=95 (at least 92.5) gives 1850, and y=50 gives (50 - 3.75) / 100 * 2000 =
     * 925, which centres the icon on the 1000px line. The horizontal axis follows the same rule
     * with width.
     */
    public final FrameLayout.LayoutParams layoutParamsAt(int x, int y, int width2, int height2) {
        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
                width2, height2); // 设置按钮的宽度和高度
        final String info = StringDecryptor.decrypt2(new byte[]{}, 63) + width2 + StringDecryptor.decrypt2(new byte[]{}, 140) + height2;
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 72), info);
        // x、y 为屏幕宽高的百分比
        float bh = (float) (height2 * 1.0 / heightPx * 100);
        if (y < bh) {
            buttonLayoutParams.topMargin = 0;//上边
            Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 171));
        } else if (y >= 100 - bh) {
            buttonLayoutParams.topMargin = heightPx - height2;//下边
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 210) + buttonLayoutParams.topMargin);
        } else {
            buttonLayoutParams.topMargin = (int) ((y - bh / 2) / 100 * heightPx);//中间
            Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 135) + buttonLayoutParams.topMargin);
        }

        float bw = (float) (width2 * 1.0 / widthPx * 100);
        if (x < bw) {
            buttonLayoutParams.leftMargin = 0;//左边
            Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 190), StringDecryptor.decrypt2(new byte[]{}, 230));
        } else if (x >= 100 - bw) {//右边
            buttonLayoutParams.leftMargin = widthPx - width2;
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 185), StringDecryptor.decrypt2(new byte[]{}, 153) + buttonLayoutParams.leftMargin);
        } else {
            buttonLayoutParams.leftMargin = (int) ((x - bw / 2) / 100 * widthPx);//中间
            Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 113) + buttonLayoutParams.leftMargin);
        }

        return buttonLayoutParams;
    }

    /**
     * Hex text without a prefix; values up to eight digits keep their bit pattern after the cast
     * from long to int.
     */
    public final int parseHexIntOr(String property, int val) {
        return !TextUtils.isEmpty(property) ? (int) Long.parseLong(property, 16) : val;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" ignoring case, so any other non-empty
     * text, such as "1", gives false.
     */
    public final boolean parseBoolOr(String property, boolean val) {
        return !TextUtils.isEmpty(property) ? Boolean.parseBoolean(property) : val;
    }

    public boolean isFullScreen() {
        return this.fullScreen;
    }


    public String getIconText() {
        return iconText;
    }


    /**
     * Returns "" when the key is missing, which getConfigValue and addIconView treat as unset.
     */
    public String getStringProperty(String key) {
        if (properties != null && properties.containsKey(key)) {
            return properties.get(key);
        }
        return "";
    }

    /**
     * A non-cancelable dialog that only its close button dismisses; the width is set after show(),
     * at 80% of the screen (864px on a 1080px-wide display), with the height wrapping the content.
     */
    public void showDialog(Context context, String text) {
        final String info = StringDecoder.decode(new byte[]{}, 142);
        Logger.logTrace(info, StringDecryptor.decrypt2(new byte[]{}, 19));
        Dialog dialog = new Dialog(context, R.style.r1d);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.c43, null);
        TextView titleTextView = view.findViewById(R.id.uak);
        LinearLayout contentLayout = view.findViewById(R.id.mll);
        TextView closeBtn = view.findViewById(R.id.tnf);
        titleTextView.setText(context.getResources().getString(R.string.v98));
        // 在此处填入文案
        ViewUtils.appendMessage(text, contentLayout);

        // 设置按钮点击事件
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f, 300f).start();
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(false); // 设置对话框不可取消
        dialog.setCanceledOnTouchOutside(false); // 点击对话框外部时不可取消
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }


    public void setTags(String[] tag) {
        this.tags = tag;
    }

    public void setCount(int i) {
        this.count = i;
    }


    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public String[] getTags() {
        return tags;
    }


    /**
     * The span starts 8 characters after the first occurrence of a marker and runs to the end; if
     * the marker is absent, indexOf gives -1 and the span starts at index 7. The movement method
     * is what lets the span receive taps.
     */
    public final void applyLinkSpan(AutoSizeTextView link, String text, String address, int color) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(text);
        ClickLinkSpan clickableSpan = new ClickLinkSpan(this, address, color);
        link.setMovementMethod(LinkMovementMethod.getInstance()); // 设置使 TextView 可以通过触摸进行导航
        spannable.setSpan(clickableSpan, text.indexOf(StringDecoder.decode(new byte[]{}, 187)) + 8,
                text.length(), 0);
        link.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    public String getFooterTextValue() {
        return footerText;
    }

    public void setShowSkip(boolean showSkip) {
        this.showSkip = showSkip;
    }

    public void setFooterHint(String footerHint) {
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    /**
     * Keeps the close icon allowed; the mode alone then decides whether it shows.
     */
    public View createView(Context context, boolean pic) {

        return createView(context, pic, true);
    }

    public void setFooterVisible(boolean visible) {
    }

    /** Where the update and notice sources are read from: the config's property, else the JVM setting. */
    public String getConfigValue(String key) {
        String value = getStringProperty(key);
        return TextUtils.isEmpty(value) ? System.getProperty(key, "") : value;
    }

    /** The game screen, whose intents carry the deeplink parameters. */
    public String getTargetClassName() {
        return TARGET_CLASS;
    }

    /**
     * Returns "" when neither the stored context nor the SdkCore context is available.
     */
    public String getMainProcessName() {
        Context context = appContext != null ? appContext : SdkCore.getInstance().getContext();
        return context == null ? "" : context.getApplicationInfo().processName;
    }

    /** Loads the config once, keeps the app's context and opens the preferences the notices read. */
    public void init(Context context) {
        // The application context is stored first and the preferences are opened before
        // loadConfig, so anything read during loading already sees them.
        appContext = context.getApplicationContext();
        PrefixedPrefs.init(appContext);
        loadConfig(context);
    }

    /** The game screen's orientation as the manifest declares it. */
    public int getOrientation() {
        Context context = appContext != null ? appContext : SdkCore.getInstance().getContext();
        try {
            // Any failure, including a missing component or no context at all, returns
            // SCREEN_ORIENTATION_UNSPECIFIED.
            return context.getPackageManager().getActivityInfo(new ComponentName(context, getTargetClassName()), 0).screenOrientation;
        } catch (Exception e) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    public String getCompanyName() {
        return getStringProperty("companyName");
    }

    /**
     * Before loadConfig runs, limit is 0, so this returns false.
     */
    public boolean isCheckEnabled() {
        return getLimit() == 1;
    }

    /** 0 for a portrait screen, 1 for a landscape one. */
    public int getStyle() {
        Context context = appContext != null ? appContext : SdkCore.getInstance().getContext();
        // A missing context also gives 0, the same value as portrait.
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    /**
     * The game screen's start: loads the config, sets the window flags, starts the update check, the server
     * notices and the first-launch notice, and covers the screen with the splash page until its delay has passed
     * and no update dialog holds it.
     */
    public void prepare(final Activity activity) {
        // init must come first: applyWindowFlags and createView read fields that only loadConfig
        // sets.
        init(activity);
        applyWindowFlags(activity);
        UpdateDialogHelper.getInstance().checkUpdate(activity);
        NoticeDialog.getInstance().loadNotices(activity);
        // The state listener is told false before the splash is built.
        if (ServiceLocator.stateListener != null) {
            ServiceLocator.stateListener.onStateChanged(false);
        }
        final View splash = createView(activity, false);
        // Null happens when fullScreen is set; nothing is added and no removal is scheduled.
        if (splash == null) {
            return;
        }
        activity.addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // After delayMs the runnable re-posts itself every 500ms while isEnabled is false; once it
        // is true, it removes the splash if it is still attached to a ViewGroup.
        MainHandler.postDelayed3(new Runnable() {
            @Override
            public void run() {
                if (!isEnabled()) {
                    MainHandler.postDelayed3(this, 500L);
                } else if (splash.getParent() instanceof ViewGroup) {
                    ((ViewGroup) splash.getParent()).removeView(splash);
                }
            }
        }, getDelayMs());
    }
}

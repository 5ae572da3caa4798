/*
 * Static helpers for the ad SDK. They cover process-name lookup, view id generation, screen
 * orientation, releasing collections of ads or wrappers, and a daily check and channel tag based
 * on AntiFraudManager state. They also Base64-encode payloads, rebuild an ad's image node list
 * from its exposure config, test character byte lengths, look up package version codes and name
 * sdk types. The only shared state is the sequence counter used for view ids on old API levels.
 * Several methods catch exceptions and return an empty string or portrait instead of throwing.
 */
package com.vivo.mobilead.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdUtils {
    /**
     * Counter behind nextSequenceId; it starts at 1 and wraps back to 1 after 0xffffff, so ids
     * stay positive.
     */
    private final static AtomicInteger sequence = new AtomicInteger(1);
    
    /**
     * Always returns false.
     */
    public static boolean shouldSkip() {
        return false;
    }

    /**
     * Finds the running-process entry whose pid matches this process; a null context, a null list,
     * no match or any exception gives an empty string.
     */
    public static String getCurrentProcessName(Context context) {
        String processName = "";
        if (context == null) {
            return processName;
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 182));
            List<ActivityManager.RunningAppProcessInfo> runningAppList = activityManager.getRunningAppProcesses();
            if (runningAppList == null) {
                return processName;
            }
            for (ActivityManager.RunningAppProcessInfo appInfo : runningAppList) {
                if (appInfo.pid == pid) {
                    return appInfo.processName;
                }
            }
        } catch (Exception e) {
        }

        return processName;
    }

    /**
     * Releases each entry except the one under excludeKey and detaches its callback, then clears
     * the whole array, so the excluded entry is also removed but never released.
     */
    public static <T extends com.vivo.mobilead.unified.base.BaseAdWrapper> void releaseViewsExcept(Integer excludeKey, SparseArray<T> views) {
        if (views == null || views.size() == 0) return;

        for (int i = 0; i < views.size(); i++) {
            if (excludeKey != null && views.keyAt(i) == excludeKey) continue;
            com.vivo.mobilead.unified.base.BaseAdWrapper view = views.valueAt(i);
            if (view != null) {
                view.release();
                view.setAdCallback((com.vivo.mobilead.callback.AdCallback) null);
            }
        }
        views.clear();
    }

    public static int generateViewId() {
        // View.generateViewId exists only from API 17, so older devices use the local counter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return nextSequenceId();
        } else {
            return View.generateViewId();
        }
    }

    /**
     * The compare-and-set loop retries whenever another thread changes the counter between the
     * read and the write, and it returns the value from before the step; at 0xffffff it returns
     * 0xffffff and stores 1.
     */
    private static int nextSequenceId() {
        int result;
        int next;

        do {
            result = sequence.get();

            next = result + 1;

            if (next > 0xffffff) {
                next = 1;
            }
        } while (!sequence.compareAndSet(result, next));

        return result;
    }

    /**
     * Only landscape maps to landscape; a null context, any other orientation value or any
     * exception yields portrait.
     */
    public static int getOrientation() {
        try {
            if (com.vivo.mobilead.manager.AdSdkManager.getInstance().getContext() == null) {
                return Configuration.ORIENTATION_PORTRAIT;
            }
            if (com.vivo.mobilead.manager.AdSdkManager.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return Configuration.ORIENTATION_LANDSCAPE;
            } else {
                return Configuration.ORIENTATION_PORTRAIT;
            }
        } catch (Exception e) {
            String errMsg = e.getMessage();
            DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 222), errMsg, e);
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }

    /**
     * Works like releaseViewsExcept, but only the interstitial, reward and banner wrappers have
     * their callback cleared; other subclasses are only released.
     */
    public static <T extends com.vivo.mobilead.unified.BaseUnifiedAd> void releaseAdsExcept(Integer excludeKey, SparseArray<T> ads) {
        if (ads == null || ads.size() == 0) return;

        for (int i = 0; i < ads.size(); i++) {
            if (excludeKey != null && ads.keyAt(i) == excludeKey) continue;
            com.vivo.mobilead.unified.BaseUnifiedAd ad = ads.valueAt(i);
            if (ad != null) {
                ad.release();
                if (ad instanceof com.vivo.mobilead.unified.interstitial.InterstitialAdWrapper) {
                    ((com.vivo.mobilead.unified.interstitial.InterstitialAdWrapper) ad).setAdCallback((com.vivo.mobilead.callback.AdCallback) null);
                }
                if (ad instanceof com.vivo.mobilead.unified.reward.RewardAdWrapper) {
                    ((com.vivo.mobilead.unified.reward.RewardAdWrapper) ad).setAdCallback((com.vivo.mobilead.callback.AdCallback) null);
                }
                if (ad instanceof com.vivo.mobilead.unified.banner.BannerAdWrapper) {
                    ((com.vivo.mobilead.unified.banner.BannerAdWrapper) ad).setAdCallback((com.vivo.mobilead.callback.AdCallback) null);
                }
            }
        }
        ads.clear();
    }

    /**
     * The check is due when the timestamp was never set (0) or when at least one whole day of
     * 86,400,000 ms has passed; integer division makes 23h59m count as 0 days.
     */
    public static boolean isDailyCheckDue() {
        AntiFraudManager instance = AntiFraudManager.getInstance();
        long smidTimestamp = instance.getSmidTimestamp();
        if (smidTimestamp == 0) {
            return true;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long timeDiffInDays = (currentTimeMillis - smidTimestamp) / (1000L * 60 * 60 * 24);
        return timeDiffInDays >= 1;
    }

    /**
     * Wraps str between a fixed prefix and suffix and logs it. It then Base64-encodes the
     * default-charset bytes without line breaks and builds a string from the result with a fixed
     * charset name; any failure returns an empty string.
     */
    public static String encodeBase64Payload(String str) {
        try {
            String payload = StringDecoder.decode(new byte[]{}, 225) + str + StringDecryptor.decrypt2(new byte[]{}, 78);
            String tag = StringDecoder.decode(new byte[]{}, 7);
            String msg = StringDecoder.decode(new byte[]{}, 132) + payload;
            DebugLog.logVerbose(tag, msg);

            byte[] bytes = Base64.encode(payload.getBytes(), Base64.NO_WRAP);
            String encode = new String(bytes, StringDecryptor.decrypt2(new byte[]{}, 185));
            return encode;
        } catch (Exception e) {
            String errorMsg = StringDecoder.decode(new byte[]{}, 136);
            DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 230), errorMsg, e);
            return "";
        }
    }

    /**
     * Returns the server smid unchanged when it starts with one prefix, a fixed replacement when
     * it starts with another, and the default tag when it is empty or matches neither; an empty
     * first read is retried once.
     */
    public static String getChannelTag() {
        String defaultTag = StringDecryptor.decrypt2(new byte[]{}, 32);
        AntiFraudManager instance = AntiFraudManager.getInstance();
        String str = instance.getServerSmid();
        if (TextUtils.isEmpty(str)) {
            AntiFraudManager instance1 = AntiFraudManager.getInstance();
            str = instance1.getServerSmid();
        }
        if (TextUtils.isEmpty(str)) {
            return defaultTag;
        }
        if (str.startsWith(StringDecoder.decode(new byte[]{}, 202))) {
            return str;
        } else if (str.startsWith(StringDecoder.decode(new byte[]{}, 196))) {
            return StringDecoder.decode(new byte[]{}, 100);
        } else {
            return defaultTag;
        }
    }

    /**
     * Rebuilds the ad's image list from the exposure config's item type list, but only for sdk
     * types 3, 4 and 9; other ads are left untouched.
     */
    public static void refreshAdItemList(com.vivo.ad.model.AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        int sdkType = adInfo.getSdkType();
        int mergedType = adInfo.getSdkType();
        int dualType = adInfo.getSdkType();

        // All three variables hold the same sdk type, so this only tests whether it is 3, 9 or 4.
        if (!(sdkType == 3 || mergedType == 9 || dualType == 4)) {
            return;
        }

        com.vivo.ad.model.AdConfig exposureConfig = adInfo.getExposureConfig();
        if (exposureConfig == null) return;

        List<com.vivo.ad.model.AdText> items = exposureConfig.getItemTypeList();
        List<com.vivo.ad.model.AdNode> newItemList = null;
        if (items != null && items.size() > 0) {
            newItemList = new ArrayList<com.vivo.ad.model.AdNode>();

            for (int i = 0; i < items.size(); i++) {
                com.vivo.ad.model.AdText item = items.get(i);
                if (item == null) continue;

                // The second item is only kept for template ads.
                if (!TemplateAdUtils.isTemplateAd(adInfo) && i == 1) continue;

                com.vivo.ad.model.AdNode node = new com.vivo.ad.model.AdNode();
                node.setTitle(item.getTitle());
                node.setDesc(item.getDescription());
                node.setLink(item.getButtonText());
                node.setIcon(item.getBrand());

                // Only the node for the last index gets children, a copy of the ad's current
                // images, taken before that list is cleared below; every other node gets null.
                if (i == items.size() - 1) {
                    if (adInfo.getImages() != null) {
                        // The copy matters because the same images list is cleared and refilled
                        // further down, which would otherwise change these children.
                        ArrayList<com.vivo.ad.model.AdNode> imageNodes = new ArrayList<com.vivo.ad.model.AdNode>(adInfo.getImages());
                        node.setChildren(imageNodes);
                    }
                } else {
                    node.setChildren((ArrayList<com.vivo.ad.model.AdNode>) null);
                }

                newItemList.add(node);
            }
        }

        if (newItemList != null && newItemList.size() > 0) {
            // When the ad had no images list, the last node is dropped before storing; with three
            // items on a non-template ad, index 1 is skipped, two nodes are built and only one is
            // kept.
            if (adInfo.getImages() == null) {
                adInfo.setImages(new ArrayList<com.vivo.ad.model.AdNode>());
                newItemList.remove(newItemList.size() - 1);
            }
            adInfo.getImages().clear();
            adInfo.getImages().addAll(newItemList);
        } else if (adInfo.getImages() != null) {
            adInfo.getImages().clear();
        }
    }

    /**
     * Encodes with the platform default charset; on Android this is UTF-8, so 'a' takes one byte
     * and gives true while 'é' takes two and gives false.
     */
    public static boolean isSingleByteChar(char ch) {
        String str = "" + ch;
        int len = str.getBytes().length;
        return len == 1;
    }

    /**
     * Returns true at the first character that encodes to more than one byte; null or empty
     * strings give false.
     */
    public static boolean hasMultiByteChar(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        for (int idx = 0; idx < str.length(); idx++) {
            char ch = str.charAt(idx);
            if (!isSingleByteChar(ch)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The context must not be null; a package that is not installed is logged and gives 0.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode = 0;
        PackageManager pkgManager = context.getPackageManager();
        try {
            PackageInfo pkgInfo = pkgManager.getPackageInfo(packageName, 0);
            versionCode = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            String errMsg = "";
            DebugLog.logErrorWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 58), errMsg, e);
        }
        return versionCode;
    }

    /**
     * Maps sdk types 2, 3, 4, 5 and 9 to fixed names; any other value gives an empty string.
     */
    public static String getAdTypeName(int sdkType) {
        String name = "";
        if (sdkType == 3) {
            name = StringDecryptor.decrypt2(new byte[]{}, 55);
        } else if (sdkType == 4) {
            name = StringDecoder.decode(new byte[]{}, 103);
        } else if (sdkType == 5) {
            name = StringDecoder.decode(new byte[]{}, 104);
        } else if (sdkType == 9) {
            name = StringDecoder.decode(new byte[]{}, 7);
        } else if (sdkType == 2) {
            name = StringDecoder.decode(new byte[]{}, 31);
        }
        return name;
    }
}

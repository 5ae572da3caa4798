/*
 * Collects screen, package, battery and display-cutout facts for the ad SDK and caches several of
 * them in static fields. The static fields are filled lazily, with fixed fallback values when no
 * context is available or a lookup throws. init loads the screen metrics first, then measures the
 * physical diagonal and derives pixels per inch from both. It also refreshes the package data
 * through the nested AppPackageInfo class, which writes version code and name back through the
 * outer setters. Most other methods read the SDK's global context or a caller-supplied Context or
 * View and return results without caching them.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdSdkManager;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class DeviceInfo2 {
    public static String getVersionName() {
        return versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * Keeps only the second element that getLocationOnScreen fills, the view's top edge in screen
     * pixels; getViewScreenLocation returns both coordinates.
     */
    public static int getViewScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return location[1];
    }

    /**
     * Reloads whenever the last load did not set metricsLoaded, so a fallback density of 3.0 is
     * retried on every call until a real context yields positive values.
     */
    public static float getDensity() {
        if ((density <= 0.0f) || (!metricsLoaded)) {
            loadScreenMetrics();
        }
        return density;
    }

    /**
     * Screen metrics must load before the ppi step because ppi reads shortSidePixels and
     * longSidePixels. If anything throws, only diagonalInches is reset to 5.0 and ppi keeps its
     * earlier value, which is 0 if it was never computed.
     */
    public static void init(Context paramContext) {
        try {
            loadScreenMetrics();

            diagonalInches = getScreenDiagonalInches();
            // Pixel diagonal divided by physical diagonal, rounded. Example: 1080 by 1920 gives
            // sqrt(1080² + 1920²) ≈ 2202.9 pixels, and 2202.9 / 5.0 inches ≈ 440.6, which rounds
            // to 441.
            ppi = Math.round(Math.sqrt(Math.pow(shortSidePixels, 2.0D) + Math.pow(longSidePixels, 2.0D)) / diagonalInches);

            String manufacturer = Build.MANUFACTURER;
            // Exceptions from the package lookup are caught inside refreshPackageInfo, so they do
            // not reach this method's fallback.
            AppPackageInfo.refreshPackageInfo(paramContext);
            packageName = paramContext.getPackageName();
        } catch (Exception ex) {
            DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 35), StringDecryptor.decrypt2(new byte[]{}, 65), ex);

            diagonalInches = 5.0D;
        }
    }

    public static int getNavigationBarHeight() {
        Context mContext = AdSdkManager.getInstance().getContext();
        return DensityUtil2.getNavigationBarHeight(mContext);
    }

    public static long getPpi() {
        return ppi;
    }

    public static String getPackageName() {
        return packageName;
    }




    /**
     * Returns 5.0 inches whenever the size cannot be measured: API below 17, no global context, or
     * any exception.
     */
    private static double getScreenDiagonalInches() {
        if (Build.VERSION.SDK_INT >= 17) {
            Context context = AdSdkManager.getInstance().getContext();
            if (context == null) {
                return 5.0D;
            }
            try {
                WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 238));
                Point size = new Point();

                // getRealSize includes system decorations such as the navigation bar, unlike
                // DisplayMetrics.widthPixels and heightPixels used in loadScreenMetrics.
                wm.getDefaultDisplay().getRealSize(size);

                DisplayMetrics metric = context.getResources().getDisplayMetrics();
                int widthPixels = size.x;
                int heightPixels = size.y;
                // xdpi and ydpi are the physical dots per inch on each axis. Example: 1080 px at
                // 440 dpi is about 2.45 in and 2400 px is about 5.45 in, giving a diagonal of
                // about 5.98 in.
                float widthInches = widthPixels / metric.xdpi;
                float heightInches = heightPixels / metric.ydpi;
                return Math.sqrt(Math.pow(widthInches, 2.0D) + Math.pow(heightInches, 2.0D));
            } catch (Exception e) {
                String ex = "" + e.getMessage();
                DebugLog.logWarning(StringDecryptor.decrypt2(new byte[]{}, 165), String.valueOf(ex));
                return 5.0D;
            }
        }
        return 5.0D;
    }

    /**
     * Output of command B comes first, then A. Either gives an empty string on exception; a null
     * line from either is concatenated as the text "null".
     */
    public static String getVivoSystemProperties() {
        if (SystemUtils.isVivoPhone()) {
            return execCommandLineB() + execCommandLineA();
        }
        return "";
    }

    /**
     * Defaults stay in place until refreshPackageInfo finds the package and calls the setters.
     */
    private static String versionName = "0";
    private static int versionCode = -1;
    private static String packageName = "";
    /**
     * Short and long sides are sorted, so they do not depend on the current orientation.
     */
    private static int shortSidePixels;
    private static int longSidePixels;
    private static float density;
    private static double diagonalInches;
    private static long ppi;
    /**
     * Set only when all three metrics are positive and never reset to false afterwards.
     */
    private static boolean metricsLoaded;
    @Nullable
    private static String execCommandLineA() {
        Process process = null;
        BufferedReader bufferedReader = null;
        String result = null;
        try {
            String command = StringDecoder.decode(new byte[]{}, 6);
            process = Runtime.getRuntime().exec(command);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);

            result = bufferedReader.readLine();
        } catch (Exception e) {
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            return "";
        } finally {
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    @Nullable
    private static String execCommandLineB() {
        Process process = null;
        BufferedReader bufferedReader = null;
        String result = null;
        try {
            String command = StringDecoder.decode(new byte[]{}, 66);
            process = Runtime.getRuntime().exec(command);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);

            result = bufferedReader.readLine();
        } catch (Exception e) {
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            return "";
        } finally {
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Reads the SDK's global context each time rather than a parameter. With no context, or on any
     * exception, it uses 1080 by 1920 at density 3.0 and leaves metricsLoaded unchanged, so later
     * getDensity calls try again.
     */
    private static void loadScreenMetrics() {
        try {
            if (AdSdkManager.getInstance().getContext() == null) {
                shortSidePixels = 1080;
                longSidePixels = 1920;
                density = 3.0F;
                return;
            } else {
                int width = AdSdkManager.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
                int height = AdSdkManager.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
                // Example: landscape metrics of 2400 wide by 1080 high store short 1080 and long
                // 2400; portrait 1080 by 2400 stores the same pair.
                if (height < width) {
                    shortSidePixels = height;
                    longSidePixels = width;
                } else {
                    shortSidePixels = width;
                    longSidePixels = height;
                }
                density = AdSdkManager.getInstance().getContext().getResources().getDisplayMetrics().density;
                if ((shortSidePixels > 0) && (longSidePixels > 0) && (density > 0.0F)) {
                    metricsLoaded = true;
                }
            }
        } catch (Exception ex) {
            DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 105), ex);

            shortSidePixels = 1080;
            longSidePixels = 1920;
            density = 3.0F;
        }
        // Logs the values actually stored, including fallbacks, on every path except the early
        // return for a missing context.
        String str = StringDecoder.decode(new byte[]{}, 144) + shortSidePixels + StringDecoder.decode(new byte[]{}, 123) + longSidePixels + StringDecryptor.decrypt2(new byte[]{}, 44) + density;

        DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 229), str);
    }
    /**
     * Holds install and update times in volatile fields, so a refresh on one thread is visible to
     * readers on another. Version data is stored in the outer class.
     */
    public static class AppPackageInfo {
        //包的安装时间
        private volatile static long firstInstallTime;
        //包的最后一次更新时间
        private volatile static long lastUpdateTime;

        public static long getLastUpdateTime() {
            return lastUpdateTime;
        }
        public static int getVersionCode() {
            return DeviceInfo2.getVersionCode();
        }
        public static long getFirstInstallTime() {
            return firstInstallTime;
        }

        public static String getVersionName() {
            return DeviceInfo2.getVersionName();
        }


        /**
         * Does nothing when the PackageManager is null. Only a successful lookup changes any
         * value; a failed one keeps whatever was stored before.
         */
        public static void refreshPackageInfo(Context pContext) {
            PackageManager pm = pContext.getPackageManager();
            if (pm != null) {
                try {
                    // Flags value 0 requests no optional sections, only the basic version and time
                    // fields used here.
                    PackageInfo packageInfo = pm.getPackageInfo(pContext.getPackageName(), 0);
                    if (packageInfo != null) {
                        //应用的主版本号
                        DeviceInfo2.setVersionCode(packageInfo.versionCode);

                        DeviceInfo2.setVersionName(packageInfo.versionName);

                        //包的安装时间
                        firstInstallTime = packageInfo.firstInstallTime;
                        //包的最后一次更新时间
                        lastUpdateTime = packageInfo.lastUpdateTime;
                    }
                } catch (Exception e) {
                    // Failures such as PackageManager.NameNotFoundException are only logged
                    // verbosely and are not rethrown.
                    DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 200) + e);
                }
            }
        }
    }

    /**
     * The setter returns its argument so the call can be used inline.
     */
    public static int setVersionCode(int paramInt) {
        versionCode = paramInt;
        return paramInt;
    }

    public static String setVersionName(String paramString) {
        versionName = paramString;
        return paramString;
    }

    /**
     * Reads the right and bottom edges of the view's visible rectangle in global coordinates; the
     * boolean from getGlobalVisibleRect is not checked.
     */
    public static int[] getViewVisibleBottomRight(View paramView) {
        Rect rect = new Rect();
        paramView.getGlobalVisibleRect(rect);
        return new int[] { rect.right, rect.bottom };
    }

    /**
     * Configuration.orientation 2 is ORIENTATION_LANDSCAPE. A null context, resources or
     * configuration yields false rather than throwing.
     */
    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        return configuration.orientation == 2;
    }

    /**
     * Milliseconds since boot, including deep sleep; unaffected by wall-clock changes.
     */
    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static int[] getViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return location;
    }



    /**
     * Returns -1 when the setting does not exist (Settings.SettingNotFoundException) or the lookup
     * throws for any other reason.
     */
    public static int getSettingsInt(Context context) {
        int value = -1;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            value = Settings.System.getInt(contentResolver, StringDecryptor.decrypt2(new byte[]{}, 41));
        } catch (Exception localException) {
        }
        return value;
    }

    /**
     * widthPixels follows the current orientation, so the value changes on rotation. Any missing
     * piece returns dip2px of 1080.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) return DensityUtil2.dip2px(context, 1080.0F);
        Resources resources = context.getResources();
        if (resources == null) return DensityUtil2.dip2px(context, 1080.0F);
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics == null) return DensityUtil2.dip2px(context, 1080.0F);
        if (resources.getConfiguration() == null) return DensityUtil2.dip2px(context, 1080.0F);
        return displayMetrics.widthPixels;
    }

    /**
     * Landscape returns heightPixels and any other orientation returns widthPixels, so the result
     * is the short side either way. Example: 1080 by 2400 portrait gives 1080, and 2400 by 1080
     * landscape also gives 1080.
     */
    public static int getScreenHeight(Context context) {
        if (context == null) return DensityUtil2.dip2px(context, 1080.0F);
        Resources resources = context.getResources();
        if (resources == null) return DensityUtil2.dip2px(context, 1080.0F);
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics == null) return DensityUtil2.dip2px(context, 1080.0F);
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) return DensityUtil2.dip2px(context, 1080.0F);
        if (configuration.orientation == 2)
            return displayMetrics.heightPixels;
        return displayMetrics.widthPixels;
    }

    /**
     * Property id 4 is BatteryManager.BATTERY_PROPERTY_CAPACITY, the remaining charge as a
     * percentage, returned as text.
     */
    public static String getBatteryCapacity(Context pContext) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                BatteryManager batteryManager = (BatteryManager) pContext.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 123));
                // A null manager produces the text "-1" rather than the decoded default below.
                return String.valueOf(batteryManager != null ? batteryManager.getIntProperty(4) : -1);
            } catch (Exception e) {
                String ex = "" + e.getMessage();
                DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 14), String.valueOf(ex));

            }
        }
        // Reached on API levels below 21 or after an exception; returns a decoded default string.
        return StringDecryptor.decrypt2(new byte[]{}, 4);
    }

    /**
     * Chooses one of three detection paths by API level: reflection on a named class for levels
     * below 28, for 28 and 29, and a search of the window's methods for 30 and above. Any failure
     * or missing result leaves the answer false.
     */
    public static boolean isNotchScreen(Activity pActivity) {
        boolean notch = false;
        try {
            if (Build.VERSION.SDK_INT < 30) {
                if (Build.VERSION.SDK_INT >= 28) {
                    // For API levels 28 and 29 the reflective result is used directly as a
                    // Boolean.
                    Object result = invokeReflective(pActivity, StringDecryptor.decrypt2(new byte[]{}, 184), StringDecryptor.decrypt2(new byte[]{}, 135));
                    if (result != null) {
                        notch = (Boolean) result;
                    }
                } else {
                    // Below API 28 the result is an Integer, and only the value 2 counts as a
                    // notch.
                    Object result = invokeReflective(pActivity, StringDecryptor.decrypt2(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 126));
                    if (result != null) {
                        if ((Integer) result == 2) {
                            notch = true;
                        }
                    }
                }
            } else {
                // Scans the declared methods of the window's superclass for one name; if several
                // match, the last one found wins.
                Window window = pActivity.getWindow();
                Method method = null;
                Class<?> windowClass = window.getClass();
                if (windowClass != null && windowClass.getSuperclass() != null) {
                    for (Method m : windowClass.getSuperclass().getDeclaredMethods()) {
                        if (m == null) {
                            continue;
                        }
                        if (StringDecoder.decode(new byte[]{}, 99).equals(m.getName())) {
                            method = m;
                        }
                    }
                }

                if (method != null) {
                    // Calls the found method on the window, then looks for a second method by name
                    // on the class of the returned object.
                    Object result = method.invoke(window);
                    if (result != null) {
                        // the found method is kept when no match is found on the result's class
                        for (Method m : result.getClass().getDeclaredMethods()) {
                            if (m == null) {
                                continue;
                            }
                            if (StringDecryptor.decrypt2(new byte[]{}, 165).equals(m.getName())) {
                                method = m;
                            }
                        }
                        // The result is cast to Boolean; a non-Boolean result throws
                        // ClassCastException, which the Exception handler turns into false.
                        notch = (Boolean) method.invoke(result);
                    }
                } else {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 86));
                }
            }
        } catch (Exception ex) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 15), StringDecryptor.decrypt2(new byte[]{}, 154), ex);
            notch = false;
        } catch (Throwable t) {
            // errors are treated as a negative result
            notch = false;
        }
        // Logs the final answer on every path, including after caught errors.
        DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 83), StringDecryptor.decrypt2(new byte[]{}, 214) + notch);
        return notch;
    }

    public static int getStatusBarHeight() {
        Context mContext = AdSdkManager.getInstance().getContext();
        return DensityUtil2.getStatusBarHeight(mContext);
    }


    /**
     * Looks up only public no-argument methods, including inherited ones. getMethod throws instead
     * of returning null, so a missing class or method ends in the catch and the method returns
     * null.
     */
    private static Object invokeReflective(Object target, String className, String methodName) {
        try {
            Class cls = Class.forName(className);
            Method method = cls.getMethod(methodName);
            if (
                    method != null) {
                // Lets the call go through even when the declaring class itself is not accessible
                // from here.
                method.setAccessible(true);
                return method.invoke(target);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return null;
    }
}

/*
 * Gathers package, version, screen, locale and system values once into a process-wide singleton
 * built from the first Context passed to getInstance. Later calls return the same object, whatever
 * Context they pass. Most getters return values cached at construction, while getDeviceModel and
 * getNetworkType query DeviceInfo2 again on each call using the stored Context.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class DeviceInfo {
    private static DeviceInfo instance;
    private Context context;
    private String deviceId;
    private String deviceKey;
    private String locale;
    private String packageName;
    private int screenHeight;
    private int screenWidth;
    private long startTime;
    private long totalMemory;
    private int versionCode;
    private String versionName;

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public String getLocale() {
        return this.locale;
    }

    /**
     * All reads share one try block, so if any step throws, the fields after it keep their
     * defaults of 0 or null and the failure is only logged.
     */
    private DeviceInfo(Context context) {
        this.context = context;
        try {
            this.packageName = context.getPackageName();
            this.versionCode = DeviceInfo2.AppPackageInfo.getVersionCode();
            this.versionName = DeviceInfo2.AppPackageInfo.getVersionName();
            this.screenWidth = AdJumpUtils.getAppVersionCode(this.context, StringDecryptor.decrypt2(new byte[]{}, 95));
            this.screenHeight = AdJumpUtils.getAppVersionCode(this.context, StringDecryptor.decrypt2(new byte[]{}, 49));
            String navigationBarHeight = String.valueOf(DeviceInfo2.getNavigationBarHeight());
            String statusBarHeight = String.valueOf(DeviceInfo2.getStatusBarHeight());
            // Joins the two heights with a separator, so heights of 48 and 24 give 48, then the
            // separator, then 24.
            this.deviceKey = navigationBarHeight + StringDecryptor.decrypt2(new byte[]{}, 77) + statusBarHeight;
            this.startTime = System.currentTimeMillis();
            Locale locale = this.context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // When the country is empty, only the language is kept, for example en, rather than en
            // followed by a separator and an empty country.
            this.locale = TextUtils.isEmpty(country) ? language : language + StringDecoder.decode(new byte[]{}, 181) + country;
            DeviceInfo2.getSettingsInt(context);
            this.deviceId = DeviceInfo2.getVivoSystemProperties();
            DeviceInfo2.getBatteryCapacity(context);
            this.totalMemory = DeviceInfo2.getElapsedRealtime();
        } catch (Exception e) {
            DebugLog.logVerboseWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 136),
                    StringDecoder.decode(new byte[]{}, 201), e);
        }
    }

    /**
     * Synchronized so that concurrent first calls construct only one instance.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Not cached: returns DeviceInfo2.getBatteryCapacity's result for the stored Context on every
     * call.
     */
    public String getDeviceModel() {
        return DeviceInfo2.getBatteryCapacity(this.context);
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public long getTotalMemory() {
        return this.totalMemory;
    }

    public String getDeviceKey() {
        return this.deviceKey;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getNetworkType() {
        return DeviceInfo2.getSettingsInt(this.context);
    }
}

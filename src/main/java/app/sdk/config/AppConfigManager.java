/*
 * An eager singleton builds a new AppInfo on every getAppInfo call, using the context held by
 * AdSdkManager, and ignores the type argument. AppInfo captures the package name, version name and
 * version code from DeviceInfo once, when it is constructed. getAppId instead reads the current id
 * from AdSdkManager on every call, so it can change between calls while the other fields stay
 * fixed.
 */
package app.sdk.config;

import android.content.Context;

import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.util.DeviceInfo;

/** The media app the SDK runs in: its app id and package, as the app reports carry them. */
public class AppConfigManager {
    private static final AppConfigManager instance = new AppConfigManager();

    public static AppConfigManager getInstance() {
        return instance;
    }

    /** The app of the given kind; the SDK knows only the app it runs in, so every kind gives that one. */
    public AppInfo getAppInfo(int type) {
        return new AppInfo(AdSdkManager.getInstance().getContext());
    }

    public static class AppInfo {
        private final String packageName;
        private final String versionName;
        private final String versionCode;

        AppInfo(Context context) {
            // With no context every field becomes "" rather than null. The version code is turned
            // into text with String.valueOf, so 42 becomes "42".
            DeviceInfo info = context != null ? DeviceInfo.getInstance(context) : null;
            packageName = info != null ? info.getPackageName() : "";
            versionName = info != null ? info.getVersionName() : "";
            versionCode = info != null ? String.valueOf(info.getVersionCode()) : "";
        }

        public String getAppId() {
            return AdSdkManager.getInstance().getAppId();
        }

        public String getPackageName() {
            return packageName;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getVersionCode() {
            return versionCode;
        }
    }
}

/*
 * A lazy singleton (create just returns getInstance) that reads every value from SplashConfig's
 * properties on each call and caches nothing. Numeric values are trimmed and parsed, falling back
 * to a default when missing or malformed. The three open methods pick one address from a
 * comma-separated list by company index and pass it to SplashConfig.openLink.
 */
package app.api.request;

import android.app.Activity;
import android.text.TextUtils;

import app.config.remote.SplashConfig;

/**
 * The agreement part of the app's remote config: which consent flow to show, the agreement's version and message,
 * and the three policy pages (user agreement, privacy policy, children's policy) of each publishing company.
 * Its values are properties of the splash config; a page property lists one address per company, comma-separated.
 */
public class RemoteConfig {
    public static final String KEY_AGREEMENT_STATUS = "agreement_status";
    public static final String KEY_VERSION = "agreement_version";
    public static final String KEY_MESSAGE = "agreement_message";
    public static final String KEY_MODE = "agreement_mode";
    public static final String KEY_AGREEMENT_URL = "agreement_url";
    public static final String KEY_PRIVACY_URL = "privacy_url";
    public static final String KEY_CHILD_PRIVACY_URL = "child_privacy_url";

    private static RemoteConfig instance;

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public static RemoteConfig create() {
        return getInstance();
    }

    /** A remote config value by name, null when the config has none. */
    public static String getValue(String key) {
        return SplashConfig.getInstance().readProperty(key, null);
    }

    /** A remote config value by name, empty when the config has none. */
    public static String getString(String key) {
        return SplashConfig.getInstance().readProperty(key, "");
    }

    /** The consent flow (1 to 6) the config asks for, or -1 when it names none. */
    public int getAgreementStatus() {
        // A value that is present but not numeric also gives -1.
        return readInt(KEY_AGREEMENT_STATUS, -1);
    }

    public int getVersion() {
        // A missing or malformed version reads as 0.
        return readInt(KEY_VERSION, 0);
    }

    public boolean hasConfig() {
        // Checks only that the status property is non-empty, not that it parses as a number.
        return !TextUtils.isEmpty(read(KEY_AGREEMENT_STATUS));
    }

    public String getMessage() {
        return read(KEY_MESSAGE);
    }

    public int getMode() {
        // The mode is 0 when the property is absent or not a number.
        return readInt(KEY_MODE, 0);
    }

    public void openMessage(Activity activity, int companyIndex) {
        open(activity, KEY_AGREEMENT_URL, companyIndex);
    }

    public void openUrl(Activity activity, int companyIndex) {
        open(activity, KEY_PRIVACY_URL, companyIndex);
    }

    public void openPage(Activity activity, int companyIndex) {
        open(activity, KEY_CHILD_PRIVACY_URL, companyIndex);
    }

    private void open(Activity activity, String key, int companyIndex) {
        // An empty property splits into one empty entry, so nothing opens.
        String[] urls = read(key).split(",");
        // The index is clamped into range; for example, with "a,b", index 5 opens b and index -1
        // opens a.
        String url = urls[Math.max(0, Math.min(companyIndex, urls.length - 1))].trim();
        if (!TextUtils.isEmpty(url)) {
            SplashConfig.openLink(activity, url);
        }
    }

    private String read(String key) {
        return SplashConfig.getInstance().readProperty(key, "");
    }

    private int readInt(String key, int defaultValue) {
        try {
            // Surrounding spaces are allowed, so " 3 " parses to 3.
            return Integer.parseInt(read(key).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

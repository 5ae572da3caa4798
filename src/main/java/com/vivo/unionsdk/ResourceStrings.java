/*
 * Static holder: init stores the application context, after which getString resolves resource
 * names at run time.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.net.Uri;

/**
 * The SDK's texts (string resources looked up by name), its cookie domain and the addresses of its servers.
 * The servers are outside the game: their base address is a setting (system property {@code unionsdk.server});
 * unset, the requests fail at once.
 */
public class ResourceStrings {
    /**
     * Read once when the class loads, so the property must be set before then. If it is unset,
     * every address below is just its path, such as /config/update.
     */
    private static final String SERVER = System.getProperty("unionsdk.server", "");

    /** The domain whose cookies carry the web account. */
    public static String sdkContext = SERVER + "/";
    public static String COOKIE_KEY = SERVER + "/";
    public static String updateUrl = SERVER + "/config/update";
    public static String PAY_REPORT_URL = SERVER + "/pay/report";
    public static String QUERY_ORDER_URL = SERVER + "/order/query";
    public static String REPORT_ORDER_URL = SERVER + "/order/complete";

    private static Context appContext;

    /**
     * Must run before getString, which returns empty text while no context is stored.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    /** The string resource of that name; empty when the game ships none. */
    public static String getString(String name) {
        if (appContext == null) {
            return "";
        }
        // getIdentifier returns 0 for an unknown name, which becomes an empty string rather than
        // an exception.
        int id = appContext.getResources().getIdentifier(name, "string", appContext.getPackageName());
        return id == 0 ? "" : appContext.getString(id);
    }

    public static String encode(String value) {
        // Null becomes an empty string; anything else is percent-encoded, so "a b" becomes
        // "a%20b".
        return value == null ? "" : Uri.encode(value);
    }
}

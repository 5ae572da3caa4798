package app.ads.callback;

import android.content.Context;

import java.util.HashMap;

public interface PluginTracker extends ActivityLifecycle {
    void track(Context context, String event, HashMap<String, String> params);

    void trackEvent(String event, HashMap<String, Object> params);
}

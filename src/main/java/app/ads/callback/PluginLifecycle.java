package app.ads.callback;

import android.content.Context;

public interface PluginLifecycle {
    void init(Context context);
    boolean isReady();
}

package app.ads.callback;

import android.content.Context;

public interface PluginInit {
    void init(Context context);
}

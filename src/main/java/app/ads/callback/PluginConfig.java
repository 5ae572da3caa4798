package app.ads.callback;

import android.content.Context;

import app.log.services.callbacks.ShowCallback;

public interface PluginConfig {
    void bindListener(int id, ShowCallback showCallback);

    void configure(boolean enabled, String value);

    void setup(Context context, String value);
}

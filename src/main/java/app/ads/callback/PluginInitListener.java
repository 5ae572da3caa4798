package app.ads.callback;

import app.log.services.callbacks.OpenCallback;

public interface PluginInitListener {
    void onReady(OpenCallback openCallback);
}

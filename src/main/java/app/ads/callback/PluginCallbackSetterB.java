package app.ads.callback;

import app.log.services.callbacks.LoadCallback;

public interface PluginCallbackSetterB {
    void setListener(LoadCallback loadCallback);
}

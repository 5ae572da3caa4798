package app.ads.callback;

import app.log.services.callbacks.listeners.ResultListener;

public interface PluginCallbackSetter {
    void setResultListener(ResultListener resultListener);
}

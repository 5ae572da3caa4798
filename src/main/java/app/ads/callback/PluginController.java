package app.ads.callback;

import app.log.services.callbacks.SkipCallback;

public interface PluginController {
    void cancel();

    void init();

    void load(String value);

    void navigate(String value);

    void open(String value);

    void pause();

    void resume();

    void setCallback(SkipCallback skipCallback);
}

package app.ads.callback;

import app.log.services.callbacks.PauseCallback;

public interface PluginLoader {
    void cancel();

    void dismiss();

    void hide();

    void init();

    void loadUrl(String url);

    void setEventListener(PauseCallback pauseCallback);

    void show();
}

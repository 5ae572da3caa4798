package app.ads.callback;

public interface PluginStateListener {
    void onStateChanged(boolean state);

    void onStateReset();
}

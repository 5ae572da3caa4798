package app.ads.callback;

public interface PluginReset {
    void reset();
}

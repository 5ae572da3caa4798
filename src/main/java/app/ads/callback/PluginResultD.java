package app.ads.callback;

public interface PluginResultD extends ActivityLifecycle {
}

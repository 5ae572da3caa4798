package app.ads.callback;

public interface PluginResultC extends ActivityLifecycle {
}

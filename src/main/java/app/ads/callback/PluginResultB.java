package app.ads.callback;

public interface PluginResultB extends ActivityLifecycle {
}

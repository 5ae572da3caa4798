package app.ads.callback;

public interface PluginResultA extends ActivityLifecycle {
}

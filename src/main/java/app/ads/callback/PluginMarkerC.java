package app.ads.callback;

public interface PluginMarkerC {
}

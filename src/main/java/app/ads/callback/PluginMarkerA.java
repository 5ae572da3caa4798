package app.ads.callback;

public interface PluginMarkerA {
}

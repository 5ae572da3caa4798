package app.ads.callback;

public interface PluginMarkerE {
}

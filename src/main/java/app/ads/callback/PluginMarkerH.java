package app.ads.callback;

public interface PluginMarkerH {
}

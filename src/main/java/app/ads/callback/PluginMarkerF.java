package app.ads.callback;

public interface PluginMarkerF {
}

package app.ads.callback;

public interface PluginMarkerD {
}

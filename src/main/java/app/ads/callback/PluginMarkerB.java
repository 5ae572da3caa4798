package app.ads.callback;

public interface PluginMarkerB {
}

package app.ads.callback;

public interface PluginMarkerG {
}

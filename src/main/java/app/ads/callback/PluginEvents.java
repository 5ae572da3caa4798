package app.ads.callback;

public interface PluginEvents {
    void onEventA(String value);

    void onEventB(String first, String second);

    void onEventC(String first, String second);

    void onEventD();
}

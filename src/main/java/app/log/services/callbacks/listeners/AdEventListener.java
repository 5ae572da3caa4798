package app.log.services.callbacks.listeners;

public interface AdEventListener {
    void onDataReady(String first, String second, String third);

    void onDone();

    void onFailed(int code);
}

package app.log.services.callbacks.listeners;

public interface StatusListener {
    void onStatus(int code, String message);

    void onSuccess();
}

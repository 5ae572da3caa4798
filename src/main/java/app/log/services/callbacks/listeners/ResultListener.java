package app.log.services.callbacks.listeners;

public interface ResultListener {
    void onResult(String result);
}

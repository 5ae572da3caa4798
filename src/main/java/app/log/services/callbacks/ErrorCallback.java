package app.log.services.callbacks;

public interface ErrorCallback {
    void onError(int code);
}

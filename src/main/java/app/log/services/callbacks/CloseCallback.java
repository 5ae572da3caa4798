package app.log.services.callbacks;

public interface CloseCallback {
    void onError(int code);
}

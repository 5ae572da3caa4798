package app.log.services.callbacks;

public interface OpenCallback {
    void onFinish();
}

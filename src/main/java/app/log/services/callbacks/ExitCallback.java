package app.log.services.callbacks;

public interface ExitCallback {
    void onFinish();
}

package app.log.services.callbacks;

public interface FinishCallback {
    void onFinish();
}

package app.log.services.callbacks;

public interface ProgressCallback {
    void onProgress(int progress);
}

package app.log.services.callbacks.listeners;

public interface AdEventListener {
    void onDataReady(String first, String second, String third);

    void onDone();

    /** The login was cancelled; implementers handle it in onDone. */
    default void onCancel() {
        onDone();
    }

    void onFailed(int code);
}

/*
 * Callback that reports whether an operation succeeded, along with a message.
 */
package app.callback3;

public interface StatusCallback {
    void onStatus(boolean isSuccess, String message);
}

/*
 * Keeps one lazily created shared instance that forwards a boolean result to a single listener.
 * setListener replaces any earlier listener, and notifyResponse needs one to be set first.
 */
package app.cdkey;

import app.security.strings.StringDecryptor;

public class ResponseHub {

    public ResponseListener listener;

    public ResponseHub() {
        StringDecryptor.decrypt(new byte[]{}, 250);
        listener = null;
    }

    public interface ResponseListener {
        void onResponse(boolean response);
    }

    public static ResponseHub instance;

    public static ResponseHub getInstance() {
        if (instance == null) {
            instance = new ResponseHub();
        }
        return instance;
    }

    /**
     * Calls the listener directly on the caller's thread; with no listener set it throws
     * NullPointerException.
     */
    public void notifyResponse(boolean response) {
        listener.onResponse(response);
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }
}

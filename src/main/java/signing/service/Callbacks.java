/*
 * Holds only the ResultCallback interface, and the private constructor keeps the class from being
 * instantiated.
 */
package signing.service;

/**
 * The callbacks of the signing client.
 */
public final class Callbacks {
    private Callbacks() {
    }

    /** Gets the answer of the signing service (null when it gave none). */
    public interface ResultCallback {
        void onResult(String result);
    }
}

package ads.sdk.core.internal.common;

/**
 * Stand-in for the outside delegate-style ad SDK (second core, package ads.sdk.core), which no registry serves: an error as handed to the listeners.
 */
public class AdError {
    private final int code;

    AdError(int code) {
        this.code = code;
    }
}

package adsdk.client.core.base.util;

/**
 * Stand-in for the outside delegate-style ad SDK (first core, package adsdk.client.core), which no registry serves: an error code as handed to the listeners.
 */
public class AdErrorCode {
    public static final int INIT_ERROR = 2001;
    private final int code;

    private AdErrorCode(int code) {
        this.code = code;
    }

    public static AdErrorCode fromCode(int code) {
        return new AdErrorCode(code);
    }
}

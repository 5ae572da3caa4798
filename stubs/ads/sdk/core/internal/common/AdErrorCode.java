package ads.sdk.core.internal.common;

/**
 * Stand-in for the outside delegate-style ad SDK (second core, package ads.sdk.core), which no registry serves: the error codes.
 */
public class AdErrorCode {
    public static final int INIT_ERROR = 2001;

    public static AdError toAdError(int code) {
        return new AdError(code);
    }
}

/*
 * Cannot be instantiated, and its only member returns a constant, so every call gives the same
 * value.
 */
package app.sdk.version;

/**
 * The version of the third-party base ad SDK that the app integrates, which the ad SDK's presence check compares
 * with the version it was built for. The app integrates none, so the version is empty.
 */
public final class ExpectedValues {
    private ExpectedValues() {
    }

    public static String getExpected() {
        return "";
    }
}

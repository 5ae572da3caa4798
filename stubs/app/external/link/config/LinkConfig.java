package app.external.link.config;

/**
 * Stand-in for the outside deep-link SDK's settings that the ad SDK's LinkUtils calls (no registry serves that SDK):
 * the debug switch, which makes the client log the links it cannot open.
 */
public final class LinkConfig {
    private static volatile boolean debug;

    private LinkConfig() {
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebug() {
        return debug;
    }
}

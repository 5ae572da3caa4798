package com.app.bridge;

/**
 * Stand-in for the native library behind the ad dialog's messages (declared by the tree, not shipped): keeps the
 * last message of each kind.
 */
public class NativeBridge {
    public static String lastPrimary;
    public static String lastSecondary;

    public static void onPrimaryMessage(String message) {
        lastPrimary = message;
    }

    public static void onSecondaryMessage(String message) {
        lastSecondary = message;
    }
}

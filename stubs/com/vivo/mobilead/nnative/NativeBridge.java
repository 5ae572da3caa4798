package com.vivo.mobilead.nnative;

/**
 * Stand-in for the ad SDK's native bridge, whose library is not in this tree: the reward screen tells it each time
 * an ad shows; it counts the shows.
 */
public final class NativeBridge {
    public static int shows;

    private NativeBridge() {
    }

    public static void notifyShow() {
        shows++;
    }
}

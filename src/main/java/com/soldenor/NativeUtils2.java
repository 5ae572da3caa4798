/*
 * Declares two static native entry points with no Java body, and the private constructor blocks
 * instantiation.
 */
package com.soldenor;

public final class NativeUtils2
{
    private NativeUtils2() {}

    public static native void ZPYCRqjAxSfI();

    public static native void o0OO0o0(int first, int second, int third, String text);
}

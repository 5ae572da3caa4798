/*
 * Declares static native entry points and a small Java callback path beside them. One static
 * ResultListener is registered through setListener, and any caller, Java or native, forwards
 * events to it through dispatchResult or dispatchLoaded. Both dispatch methods do nothing while no
 * listener is set, so events that arrive before registration are dropped, not queued. The listener
 * lives in one shared slot, so a later registration replaces the earlier one.
 */
package com.telvirix;

public final class NativeBridge
{
    /**
     * These are compile-time constants, so they are inlined into any code that uses them, and
     * changing a value means recompiling those callers.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;

    /**
     * Being static, this keeps the registered listener reachable for the life of the class until
     * setListener(null) clears it.
     */
    private static ResultListener listener;

    private NativeBridge() {}

    /**
     * Each native method must be bound to a native implementation before its first call, or the
     * runtime throws UnsatisfiedLinkError. Parameter and return types must match the native
     * signatures exactly.
     */
    public static native void CkNlBWICj(boolean enabled);
    public static native void EjgxSXuPnQTgjwYIJhcw(int first, int second);
    public static native void EtGgkStkhCK(String text);
    public static native void LvtGVdiQQxrUq(int first, int second, int third);
    public static native void NwMkAELmO(int value);
    public static native void QvnlDpw();
    public static native void RHYjQjQdNdATzxnG(String text);
    public static native void RkGJAnKxjNvJUheljeOG(String text);
    public static native void RoSIZ(int first, int second, int third, String fourth);
    public static native void VpBOeIIO(int first, int second);
    public static native void YcHDshutoydvMY(String text);
    public static native void bARqcQOkJkIZs(String text);
    public static native void bZIrDLiomXKcEMxrcT(String text);
    public static native void bqOwXLLftT(int first, int second, int third, String fourth, int fifth);
    public static native void cliiGKfBOkyMPqoMNe(int first, int second);
    public static native void dkDgrr();
    public static native void gjmNqMJOMIvSWW(int first, String second);
    public static native void jKpfoohky(String text);
    public static native void jMAXALUYpmBg();
    public static native void jOWSWZzCWvMnL();
    public static native void nReVBbSnKsomeWHuDp(String first, int second, int third, int fourth, int fifth);
    public static native void rtLeEEPxrlSyeHmoTJmY(int value);
    public static native void szcBoFDvQILCPfUDS(String text);
    public static native void wVOYJWzjHOPTwFGGpLex(String first, int second, int third);
    public static native void wtRJilb(int first, int second);
    public static native void xuejdxofYgT(String text);
    public static native void yPhmbhnOXXpKbiWynXD();
    public static native void zRZHpmzRtSqFPEAFNJ(int first, int second, int third);
    public static native void zovVt(int value);

    public static native boolean BTmJIKAFQghCjzghAe();
    public static native boolean BhErPDeihokDmT(String first, int second);
    public static native boolean EKKDb();
    public static native boolean EfVrcs();
    public static native boolean RZcChDGizkpCTKeKO(String text);
    public static native boolean eIPUNHcuiBbOjGv(String text);
    public static native boolean kXrc(String first, String second);
    public static native boolean nwTYTZgWzwFNy(String text);
    public static native boolean qNyrDbwTdZmHlzbleX(String text);
    public static native boolean rHskDxD(String text);
    public static native boolean sFHkDBf(String text);
    public static native boolean xHhnnABjtD(String text);

    public static native int DEkuFqbRGBYJZeAsd();
    public static native int GKKnGyR(String first, int second, int third);
    public static native int TMzrYS();
    public static native int XYvCtd(String text);
    public static native int hkQSJz(String text);
    public static native int ohiVFpcVkMXUYi();
    public static native int ojkWvH();

    public static native String GqsYkpjk(String text);
    public static native String HPtcljJYmzDYVdATYqB();
    public static native String KeVZm(String text);
    public static native String LQFMCs(String text);
    public static native String TMWqhUnxL(String first, String second);
    public static native String UqcQoCZWjVNjPZb(String first, int second, int third, int fourth, int fifth, int sixth);
    public static native String WucRxe(String text);
    public static native String hfLLGFPlQOj(String text);
    public static native String zlELhz(String text);

    /**
     * Overwrites any earlier listener without notice, and null is accepted and turns both dispatch
     * methods into no-ops.
     */
    public static void setListener(ResultListener l)
    {
        listener = l;
    }

    public static void dispatchResult(int result)
    {
        // This null check means a result sent before registration, or after the listener is
        // cleared, is silently discarded.
        if (listener != null)
        {
            // Runs the callback synchronously on the caller's thread, so a slow or throwing
            // listener delays or fails the caller directly.
            listener.onResult(result);
        }
    }

    public static void dispatchLoaded()
    {
        if (listener != null)
        {
            listener.onLoaded();
        }
    }

    /**
     * The bridge calls these only through dispatchResult, which passes an int, and dispatchLoaded,
     * which passes nothing.
     */
    public interface ResultListener
    {
        void onResult(int result);
        void onLoaded();
    }
}

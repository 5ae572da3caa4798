// Stand-in for the outside wallet bridge that takes a one-wallet order as JSON (no registry serves it): it keeps
// the last order it is handed and pays nothing.
package com.telvirix;

public class PayBridge {
    public static volatile String lastPayInfo;

    public static void sendPayInfo(String json) {
        lastPayInfo = json;
    }
}

/*
 * Lists the jump targets taken by ISdkClient.jumpTo.
 */
package com.vivo.unionsdk.open;

public class VivoConstants {
    public enum JumpType {
        FORUM, SECRETARY
    }
}

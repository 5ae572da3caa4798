/*
 * Returns true only when the string from ExpectedValues.getExpected() equals a fixed string
 * produced by StringDecoder.
 */
package com.vivo.mobilead.util.sdkcheck;

import app.sdk.version.ExpectedValues;
import app.security.strings.StringDecoder;

public class SdkPresenceCheck {

    public static boolean isSdkPresent() {
        String expected = ExpectedValues.getExpected();
        String actual = StringDecoder.decode(new byte[]{}, 200);
        return actual.equals(expected);
    }
}

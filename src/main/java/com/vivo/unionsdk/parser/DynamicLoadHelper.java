/*
 * Handles two startup checks. checkAndLoad decides from SdkCore and Helpers flags whether to hand
 * a ConfigVerifier to a worker thread, then returns at once without waiting for it.
 * verifyInterfaces compares the canonical names of two shared interfaces with expected strings.
 */
package com.vivo.unionsdk.parser;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.login.SdkCore;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.security.strings.StringDecoder;

public class DynamicLoadHelper {
    public static void checkAndLoad(Context context) {
        // The verifier is queued only when self-check is on and the environment is not dynamic;
        // every other combination returns here without doing any work.
        if (!SdkCore.getInstance().isSelfCheck() || Helpers.isDynamicEnv()) {
            return;
        }
        LOG.i(StringDecoder.decode(new byte[0], 158), StringDecoder.decode(new byte[0], 245) + Helpers.isDynamicEnv());
        ThreadUtils.runOnWorkerThread(new ConfigVerifier(context));
    }

    public static void verifyInterfaces() {
        // Canonical names change if an interface is renamed or moved to another package. Either
        // mismatch throws an unchecked exception, which this method does not catch.
        boolean equals = TextUtils.equals(StringDecoder.decode(new byte[0], 93), ISdkClient.class.getCanonicalName());
        boolean equals2 = TextUtils.equals(StringDecoder.decode(new byte[0], 132), IClientPolicy.class.getCanonicalName());
        if (!equals || !equals2) {
            throw new RuntimeException(StringDecoder.decode(new byte[0], 8));
        }
    }
}

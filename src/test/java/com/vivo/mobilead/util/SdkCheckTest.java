/*
 * Parses a server config through ConfigManager and reads the outcome from AdConfigManager, so the
 * parse must reach the SDK config that the other manager hands out.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.ConfigManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The third-party SDK checks: the server's switches. */
@RunWith(RobolectricTestRunner.class)
public class SdkCheckTest {

    @Test
    public void configSwitchesAllowTheFlaggedSdks() throws Exception {
        // sdkFlags is 1 | 4, that is 5; with bit 2 clear, the asserts expect isThird and isKs true
        // and isTt false.
        ConfigManager.getInstance().parseConfig(new JSONObject().put("mode", 1).put("sdkFlags", 1 | 4));

        AdConfigManager.SdkConfig sdk = AdConfigManager.getInstance().getSdkConfig();
        assertTrue(sdk.isThird());
        assertTrue(sdk.isKs());
        assertFalse(sdk.isTt());
    }
}

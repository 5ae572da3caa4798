/*
 * Checks that ModuleInfo.fromJson, given a JSON string, fills versionCode and targetVersion each
 * from its own key.
 */
package com.vivo.unionsdk.module.plugin;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class ModuleInfoTest {
    @Test
    public void fromJsonReadsTargetVersionApartFromVersionCode() throws Exception {
        // The keys are hidden: the JSON is built with the calls fromJson reads them with.
        JSONObject json = new JSONObject()
                .put(StringDecoder.decode(new byte[]{}, 27), "plugin")
                .put(StringDecryptor.decrypt2(new byte[]{}, 75), 4200)
                .put(StringDecryptor.decrypt2(new byte[]{}, 242), 1)
                .put(StringDecoder.decode(new byte[]{}, 126), "/data/plugin.apk")
                .put(StringDecryptor.decrypt2(new byte[]{}, 165), "plugin.apk")
                .put(StringDecryptor.decrypt2(new byte[]{}, 101), 10)
                .put(StringDecoder.decode(new byte[]{}, 117), false);
        // The object goes through toString because fromJson takes a string. The other keys are set
        // as well, so the test does not depend on how fromJson treats absent keys.
        ModuleInfo info = ModuleInfo.fromJson(json.toString());
        // 4200 and 1 differ, so reading either field from the other's key fails one of the two
        // asserts.
        assertEquals(4200, info.versionCode);
        assertEquals(1, info.targetVersion);
    }
}

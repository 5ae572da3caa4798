package app.security.strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.asset.loader.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StringDecoderTest {
    @Test
    public void placeholderDependsOnSeedAlone() {
        // "9Q==\n" is a real Base64 table entry of the tree; its text is not decoded.
        String fromTable = StringDecryptor.decrypt2(new byte[]{0x39, 0x51, 0x3d, 0x3d, 0xa}, 7);
        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 7), fromTable);
        assertEquals(StringDecoder.decode(new byte[]{}, 7), fromTable);
        assertNotEquals(StringDecoder.decode(new byte[]{}, 8), fromTable);
    }

    @Test
    public void loggerWritesThroughTaggedLog() {
        Logger.logDebug("Shell", "ready");
        assertEquals("ready", ShadowLog.getLogsForTag("_V_Shell").get(0).msg);
    }
}

/*
 * Checks that UmengCrashClient reports a generated crash log through ServiceLocator's
 * ChannelReporter, with the log type among the event's parameters. The test swaps the static
 * reporter for one that captures the parameters. It restores the saved reporter in finally, so
 * later tests see the original even when the assert fails.
 */
package app.crash.umeng;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.log.services.ChannelReporter;
import app.log.services.ServiceLocator;
import app.security.strings.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class UmengCrashClientTest {

    @Test
    public void aGeneratedCrashLogIsReported() {
        AtomicReference<HashMap<String, Object>> reported = new AtomicReference<>();
        ChannelReporter saved = ServiceLocator.instance;
        ServiceLocator.instance = new ChannelReporter() {
            @Override
            public void setSpecialChannel(boolean special) {
            }

            @Override
            public void reportEvent(String event, HashMap<String, Object> params) {
                reported.set(params);
            }
        };
        try {
            UmengCrashClient client = new UmengCrashClient();
            // The file is never created; only its type "java" is checked in the report.
            client.onLogGenerated(new File("crash.log"), "java");
            assertEquals("java", reported.get().get(StringDecryptor.decrypt2(new byte[]{}, 220)));
        } finally {
            ServiceLocator.instance = saved;
        }
    }
}

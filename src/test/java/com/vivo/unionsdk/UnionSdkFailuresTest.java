package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.unionsdk.channel.ChannelRequester;
import com.vivo.unionsdk.parser.ConfigVerifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the union SDK reports what went wrong: a request that was not sent, a game config that fails the check. */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkFailuresTest {

    /** A channel request that never reached a server is told apart (-1) from one the server refused (-2). */
    @Test
    public void channelRequestThatIsNotSentIsAnsweredAsNotSent() throws Exception {
        List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
        ChannelRequester.requestChannel("com.example.game", "channel-1", (code, channel) -> codes.add(code));
        for (int i = 0; i < 500 && codes.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList(-1), codes);
    }

    /** The self-check of a game whose config asset is missing reports that, as any other problem, by throwing. */
    @Test
    public void configCheckWithoutTheConfigAssetFails() {
        assertThrows(IllegalArgumentException.class, () -> new ConfigVerifier(RuntimeEnvironment.getApplication()).doTask());
    }
}

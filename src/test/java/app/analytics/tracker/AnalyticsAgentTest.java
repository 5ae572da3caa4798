/*
 * Tests AnalyticsAgent against the Robolectric application, with the report queue as the place
 * where flushed events end up. recordEvent only stores the event, and the queue stays empty until
 * flushEvents, after which the single recorded event appears as one (event, JSON payload) pair.
 */
package app.analytics.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.loader.PrefsStore;
import app.asset.loader.PrefixedPrefs;
import app.net.request.SdkCore;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import sdk.lib.stats.module.report.ReportQueue;

/** The event recorder keeps events in its database with the common parameters and hands them on at a flush. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAgentTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkCore.getInstance().init(app);
        PrefixedPrefs.prefs = null; // the store of an earlier test's app
        // The queue is one process-wide instance, so it is cleared to keep an earlier test's
        // reports out of the counts.
        ReportQueue.getInstance().reports.clear();
    }

    @Test
    public void recordedEventIsReportedAtTheFlush() throws Exception {
        AnalyticsAgent agent = AnalyticsAgent.getInstance();
        agent.init(app);
        HashMap<String, Object> params = new HashMap<>();
        params.put("score", 42);
        agent.recordEvent("level_done", params);
        // Recording alone sends nothing; the report appears only after flushEvents.
        assertTrue(ReportQueue.getInstance().reports.isEmpty());

        agent.flushEvents();

        assertEquals(1, ReportQueue.getInstance().reports.size());
        String[] report = ReportQueue.getInstance().reports.get(0);
        assertEquals("level_done", report[0]);
        JSONObject payload = new JSONObject(report[1]);
        assertEquals(42, payload.getInt("score"));
        // The payload holds the event's own parameters, here score 42, plus a common one under the
        // key that decrypt2 gives for seed 184, whose value must equal Utils.getChannel().
        assertEquals(Utils.getChannel(), payload.getString(
                StringDecryptor.decrypt2(new byte[]{}, 184)));
    }

    @Test
    public void eventsAreDroppedWhileTheLaunchCountIsZero() {
        AnalyticsAgent agent = AnalyticsAgent.getInstance();
        agent.init(app);
        // Writes 0 under the key the decoder gives for seed 63 after init, so neither the event
        // recorded next nor the flush puts anything in the queue.
        PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 63), 0);
        agent.recordEvent("ignored", new HashMap<String, Object>());
        agent.flushEvents();
        assertTrue(ReportQueue.getInstance().reports.isEmpty());
    }
}

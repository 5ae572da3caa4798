/*
 * Checks that EventLogger forwards events to the PluginTracker held in ServiceLocator.tracker. A
 * recording tracker keeps the name and parameter map of each trackEvent call. The static field is
 * shared across tests, so tearDown clears it. The second test only requires that logging with no
 * tracker set does not throw.
 */
package app.net.request;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.callback.PluginTracker;
import app.log.services.ServiceLocator;
import app.security.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {

    /**
     * Only trackEvent records anything; the other interface methods are left empty.
     */
    static class RecordingTracker implements PluginTracker {
        final List<String> events = new ArrayList<>();
        final List<Map<String, Object>> params = new ArrayList<>();

        @Override public void track(Context context, String event, HashMap<String, String> p) { }
        @Override public void trackEvent(String event, HashMap<String, Object> p) {
            events.add(event);
            // The map is stored as received, so the test can compare it against the caller's map
            // after that map is changed.
            params.add(p);
        }
        @Override public void init(Context context) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityCreated(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityDestroyed(Activity activity) { }
        @Override public void onAppCreated(Application application) { }
        @Override public void onAppAttachBaseContext(Application application, Context context) { }
        @Override public void onLifecycleEnd() { }
    }

    @After
    public void tearDown() {
        // Without this, the recording tracker would stay in the static field and receive events
        // from later tests in the same JVM.
        ServiceLocator.tracker = null;
    }

    @Test
    public void consentStepsReachTheTracker() {
        RecordingTracker tracker = new RecordingTracker();
        ServiceLocator.tracker = tracker;
        String step = StringDecoder.decode(new byte[]{}, 37);

        // reportSimple sends one name, and, as the assertion on params.get(0) shows, a map from
        // that name to itself.
        EventLogger.reportSimple(step);
        Map<String, String> given = new HashMap<>();
        given.put("page", "policy");
        EventLogger.reportEvent("shown", given);
        // Changing the caller's map after the call lets the check on params.get(1) show whether
        // EventLogger passed on its own copy.
        given.put("page", "changed");

        assertEquals(List.of(step, "shown"), tracker.events);
        assertEquals(Map.of(step, step), tracker.params.get(0));
        // The map still holds "policy", so the tracker did not receive the caller's map itself.
        assertEquals(Map.of("page", "policy"), tracker.params.get(1));
    }

    @Test
    public void eventsWithoutATrackerAreDropped() {
        EventLogger.reportKeyValue("key", "value");
    }
}

/*
 * One shared instance collects the pairs through the synchronized enqueue, while the list itself
 * is public, so readers such as tests read and clear it directly, outside that lock.
 */
package sdk.lib.stats.module.report;

import java.util.ArrayList;
import java.util.List;

/** The reports ready to go out, as (event, JSON payload) pairs in the order they were handed in. */
public class ReportQueue {
    private static final ReportQueue instance = new ReportQueue();
    public final List<String[]> reports = new ArrayList<>();

    public static ReportQueue getInstance() {
        return instance;
    }

    public synchronized void enqueue(String event, String payload) {
        reports.add(new String[]{event, payload});
    }
}

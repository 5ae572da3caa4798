/*
 * Feeds SelectCandidate results for source ids 1, 2 and 3 into a WeightedAdSelector and records
 * every callback in one list: an AdSelectResult followed by the chosen id, or an error as
 * "code:msg". Source 1 has no SlotAdSource entry and fails in every test, while ids 2 and 3 carry
 * the priority and weight set by item. The tests show three things. A preferred-id list set on
 * source 1 wins over priority, and otherwise the lower priority number wins whatever the arrival
 * order. A tie between tiny weights still picks id 2, and when every source fails the selector
 * reports finalAdId -1 with the last error.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;

import com.vivo.ad.model.SlotAdSource;
import com.vivo.mobilead.model.AdSelectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The choice among ad sources asked in parallel: preferred ids first, else the best priority; errors when all fail. */
@RunWith(RobolectricTestRunner.class)
public class WeightedAdSelectorTest {

    /**
     * Weight defaults to 1 so that, unless a test changes it, only the priority tells the two
     * sources apart.
     */
    private static SlotAdSource item(int id, int priority) {
        SlotAdSource item = new SlotAdSource();
        item.id = id;
        item.priority = priority;
        item.weight = 1;
        return item;
    }

    private static WeightedAdSelector<String> selector(final List<Object> seen) {
        // By default id 2 has priority 1 and id 3 has priority 5.
        return selector(seen, item(2, 1), item(3, 5));
    }

    private static WeightedAdSelector<String> selector(final List<Object> seen, SlotAdSource a, SlotAdSource b) {
        HashMap<Integer, SlotAdSource> items = new HashMap<>();
        items.put(2, a);
        items.put(3, b);
        HashMap<Integer, String> sources = new HashMap<>();
        sources.put(1, "sdk");
        sources.put(2, "a");
        sources.put(3, "b");
        // Both maps are keyed by source id, and only ids 2 and 3 have slot entries.
        WeightedAdSelector<String> selector = new WeightedAdSelector<>(items, sources, "src", "extra");
        selector.setCallback(new WeightedAdSelector.SelectCallback() {
            @Override
            public void onResult(AdSelectResult result) {
                seen.add(result);
            }

            @Override
            public void onError(int code, String msg) {
                seen.add(code + ":" + msg);
            }

            @Override
            public void onAdSelected(Integer id) {
                seen.add(id);
            }
        });
        return selector;
    }

    @Test
    public void preferredIdOfThePrimarySourceBeatsPriorityThenPriorityDecides() {
        List<Object> seen = new ArrayList<>();
        WeightedAdSelector<String> selector = selector(seen);
        // Source 1 fails, but setPrimary names id 3 as preferred, so ad3 is chosen even though id
        // 2 has the better priority of 1.
        selector.onCandidateReceived(new SelectCandidate(1, false, null, 7, "none").setPrimary(new int[]{3}, "t", "i", "s"));
        selector.onCandidateReceived(new SelectCandidate(2, true, "ad2", 0, null));
        selector.onCandidateReceived(new SelectCandidate(3, true, "ad3", 0, null));
        // Exactly two callbacks after all three answers: the result, then the chosen id.
        assertEquals(2, seen.size());
        AdSelectResult result = (AdSelectResult) seen.get(0);
        assertEquals("ad3", result.adResult);
        assertEquals(3, seen.get(1));

        seen.clear();
        selector = selector(seen);
        // Without a preferred list, priority decides: id 2, with priority 1, wins even though it
        // arrives after id 3, with priority 5.
        selector.onCandidateReceived(new SelectCandidate(1, false, null, 7, "none"));
        selector.onCandidateReceived(new SelectCandidate(3, true, "ad3", 0, null));
        selector.onCandidateReceived(new SelectCandidate(2, true, "ad2", 0, null));
        assertEquals(2, seen.get(1));
    }

    @Test
    public void sourcesOfTheBestPriorityWithAlmostNoWeightStillGiveTheFirstOfThem() {
        SlotAdSource a = item(2, 1);
        SlotAdSource b = item(3, 1);
        // Equal priorities and equal weights of 0.001; the selection still settles on id 2, the
        // first of them.
        a.weight = 0.001f;
        b.weight = 0.001f;
        List<Object> seen = new ArrayList<>();
        WeightedAdSelector<String> selector = selector(seen, a, b);
        selector.onCandidateReceived(new SelectCandidate(1, false, null, 7, "none"));
        selector.onCandidateReceived(new SelectCandidate(2, true, "ad2", 0, null));
        selector.onCandidateReceived(new SelectCandidate(3, true, "ad3", 0, null));
        assertEquals("ad2", ((AdSelectResult) seen.get(0)).adResult);
        assertEquals(2, seen.get(1));
    }

    @Test
    public void allSourcesFailingGivesTheLastError() {
        List<Object> seen = new ArrayList<>();
        WeightedAdSelector<String> selector = selector(seen);
        selector.onCandidateReceived(new SelectCandidate(1, false, null, 7, "none"));
        selector.onCandidateReceived(new SelectCandidate(2, false, null, 8, "timeout"));
        selector.onCandidateReceived(new SelectCandidate(3, false, null, 9, "empty"));
        // finalAdId -1 marks that no source was chosen, and the error reported is that of the last
        // candidate, 9 "empty".
        assertEquals(-1, ((AdSelectResult) seen.get(0)).finalAdId);
        assertEquals("9:empty", seen.get(1));
    }
}

/*
 * Chooses which ad sources to use for a slot from the configuration held by ConfigManager, and
 * reads per-position names and per-type cache timeouts from that same configuration.
 * getSelectedAds runs a random draw against each source's ratio and always returns at least one
 * entry, falling back to a built default source. hasValidAd runs that draw and checks whether any
 * pick is available. Each method reads the config afresh on every call.
 */
package com.vivo.mobilead.util;

import app.security.strings.StringDecoder;
import com.vivo.ad.model.SlotAdSource;
import com.vivo.ad.model.AdPosition;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.parser.constants.AdConstants;
import com.vivo.mobilead.parser.constants.AdMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class AdStrategyUtil {
    /**
     * Results are keyed by source id, so two sources sharing an id leave only the later one. An
     * exception is logged, and whatever was picked before it is kept, so the returned map is never
     * empty.
     */
    public static HashMap<Integer, SlotAdSource> getSelectedAds(String slotId) {
        AdConfig config = ConfigManager.getInstance().getConfig();
        HashMap<Integer, SlotAdSource> hashMap = new HashMap<>();
        if (config != null) {
            try {
                if (config.mode != AdMode.DISABLED) {
                    List<AdPosition> positions = config.positions;
                    // An empty or missing positions list skips selection entirely, even though
                    // positions are not otherwise read here.
                    if (positions != null && positions.size() > 0) {
                        HashMap<String, List<SlotAdSource>> adsBySlot = config.adsBySlot;
                        if (adsBySlot != null) {
                            Random random = new Random();
                            List<SlotAdSource> items = adsBySlot.get(slotId);
                            if (items != null && items.size() > 0) {
                                for (int i = 0; i < items.size(); i++) {
                                    SlotAdSource adItem = items.get(i);
                                    // nextInt(100) yields 0 to 99 and the test is inclusive, so a
                                    // ratio of 0.3 keeps a source on 31 of 100 draws, and any
                                    // ratio of 0.99 or more always keeps it. Sources with zero
                                    // weight are never drawn.
                                    if (adItem.ratio > 0.0d && adItem.weight > 0.0f && ((double) random.nextInt(100)) <= adItem.ratio * 100.0d) {
                                        hashMap.put(Integer.valueOf(adItem.id), adItem);
                                    }
                                }
                                // Nothing picked: fall back to the default ad id, then to the first item.
                                if (hashMap.isEmpty()) {
                                    Iterator<SlotAdSource> it = items.iterator();
                                    while (true) {
                                        if (!it.hasNext()) {
                                            break;
                                        }
                                        SlotAdSource next = it.next();
                                        if (next.id == AdConstants.DEFAULT_AD_ID.intValue()) {
                                            hashMap.put(Integer.valueOf(next.id), next);
                                            break;
                                        }
                                    }
                                }
                                // Reached when no listed source has the default id, so the first
                                // listed source is used.
                                if (hashMap.isEmpty()) {
                                    SlotAdSource first = items.get(0);
                                    hashMap.put(Integer.valueOf(first.id), first);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                String message = "" + e.getMessage();
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 185), message);
            }
        }
        // A disabled mode, a missing config or slot, or an exception before any pick all end here,
        // giving one source with the default id, ratio 1 and weight 1.
        if (hashMap.isEmpty()) {
            SlotAdSource defaultItem = new SlotAdSource();
            defaultItem.id = AdConstants.DEFAULT_AD_ID.intValue();
            defaultItem.ratio = 1.0d;
            defaultItem.weight = 1.0f;
            defaultItem.slotId = slotId;
            hashMap.put(Integer.valueOf(defaultItem.id), defaultItem);
        }
        return hashMap;
    }

    /**
     * Each call repeats the random draw, so two calls for the same slot can pick different sources
     * and give different answers.
     */
    public static boolean hasValidAd(String slotId) {
        HashMap<Integer, SlotAdSource> selectedAds = getSelectedAds(slotId);
        if (!selectedAds.isEmpty()) {
            for (SlotAdSource adItem : selectedAds.values()) {
                if (adItem != null && adItem.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static HashMap<Integer, String> getAdNames() {
        AdConfig config = ConfigManager.getInstance().getConfig();
        HashMap<Integer, String> hashMap = new HashMap<>();
        if (!(config == null || config.mode == AdMode.DISABLED)) {
            // A later position with the same id replaces the earlier name.
            for (AdPosition adPosition : config.positions) {
                hashMap.put(Integer.valueOf(adPosition.id), adPosition.name);
            }
        }
        return hashMap;
    }

    /**
     * Returns DEFAULT_TIMEOUT when there is no config or no timeouts map. A type that is missing
     * from the map, or mapped to null, falls back by type: 2 gives 1500, while 3, 4, 5 and 9 give
     * 3000, and any other type gives DEFAULT_TIMEOUT.
     */
    public static Long getCacheTime(int i) {
        AdConfig config = ConfigManager.getInstance().getConfig();
        Long l = AdConfig.DEFAULT_TIMEOUT;
        if (config != null) {
            HashMap<Integer, Long> hashMap = config.timeouts;
            if (hashMap != null) {
                l = hashMap.get(Integer.valueOf(i));
                if (l == null) {
                    if (i != 9) {
                        l = i != 2 ? (i == 3 || i == 4 || i == 5) ? 3000L : AdConfig.DEFAULT_TIMEOUT : 1500L;
                    } else {
                        l = 3000L;
                    }
                }
            }
        }
        return l;
    }
}

/*
 * Holds one shared, thread-safe string map for concurrent use.
 */
package ad.image;

import java.util.concurrent.ConcurrentHashMap;

public class StringCache {

    public static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
}

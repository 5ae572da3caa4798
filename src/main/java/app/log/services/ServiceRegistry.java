/*
 * Global table that maps a class to a SparseArray of instances keyed by int, built by merging
 * InstanceMaps.
 */
package app.log.services;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's service table: the InstanceMap registries are merged into it at start, and ServiceLocator reads it.
 */
public final class ServiceRegistry {

    public static final ServiceRegistry instance = new ServiceRegistry();

    /**
     * Raw Class keys; a type with no registrations has no entry at all.
     */
    private final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    public synchronized void register(InstanceMap map) {
        for (Map.Entry<Class, SparseArray<Object>> entry : map.getInstances().entrySet()) {
            SparseArray<Object> array = services.get(entry.getKey());
            if (array == null) {
                array = new SparseArray<>();
                services.put(entry.getKey(), array);
            }
            SparseArray<Object> added = entry.getValue();
            for (int i = 0; i < added.size(); i++) {
                // SparseArray.put overwrites, so for the same type and key the map registered last
                // wins.
                array.put(added.keyAt(i), added.valueAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> type) {
        SparseArray<Object> array = services.get(type);
        // Only the entry under key 0 is returned; a type with no entries, or with none under key
        // 0, gives null.
        return array == null ? null : (T) array.get(0);
    }
}

/*
 * Checks that ServiceRegistry merges the maps returned by each registered supplier, and that a
 * lookup by class returns the entry at key 0 of that class's SparseArray, or null when there is no
 * such entry.
 */
package app.log.services;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.util.SparseArray;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {

    @Test
    public void mergesRegistriesAndServesTheFirstEntry() {
        ServiceRegistry registry = new ServiceRegistry();
        SparseArray<Object> first = new SparseArray<>();
        first.put(0, "primary");
        SparseArray<Object> second = new SparseArray<>();
        second.put(1, "secondary");
        HashMap<Class, SparseArray<Object>> a = new HashMap<>();
        a.put(CharSequence.class, first);
        HashMap<Class, SparseArray<Object>> b = new HashMap<>();
        b.put(CharSequence.class, second);
        // Runnable maps only to an array holding key 1, so it has nothing at key 0.
        b.put(Runnable.class, second);

        registry.register(() -> a);
        registry.register(() -> b);
        // Both suppliers map CharSequence, and "primary" still comes back, so the second
        // registration's array, which has nothing at key 0, does not replace the first.
        assertSame("primary", registry.getService(CharSequence.class));
        // Null even though Runnable has an entry, because its array holds only key 1.
        assertNull(registry.getService(Runnable.class));
        // A class that no supplier names also gives null rather than throwing.
        assertNull(registry.getService(Integer.class));
    }
}

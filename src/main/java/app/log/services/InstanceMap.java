/*
 * Exposes stored objects grouped by class, each group indexed by integer.
 */
package app.log.services;

import android.util.SparseArray;

import java.util.HashMap;

public interface InstanceMap {

    HashMap<Class, SparseArray<Object>> getInstances();

}

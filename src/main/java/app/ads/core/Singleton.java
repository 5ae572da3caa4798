/*
 * Keeps one instance per Singleton subclass in a shared static map. The instance is created by
 * reflection on the first request and returned from the map afterward.
 */
package app.ads.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 单例模式基类
 *
 */
public abstract class Singleton {

    /**
     * 获取指定类的实例
     *
     * @param clazz 要获取实例的类
     * @return 实例对象
     */
    public synchronized static <E extends Singleton> Singleton getInstance(Class<E> clazz) {
        // The class object itself is the key, so each subclass gets its own entry.
        if (InstanceRegistry.getInstances().containsKey(clazz)) {
            return (Singleton) InstanceRegistry.getInstances().get(clazz);
        }
        Singleton t = null;
        try {
            // Requires an accessible no-argument constructor. On failure nothing is stored and
            // null is returned.
            t = clazz.newInstance();
            InstanceRegistry.getInstances().put(clazz, t);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 实例的注册器
     */
    public static final class InstanceRegistry {

        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }
}

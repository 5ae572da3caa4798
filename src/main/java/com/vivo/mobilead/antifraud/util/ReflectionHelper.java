/*
 * Reflection utilities: list a class's declared fields, read a static field, and call a method
 * found in the target's class or any of its superclasses.
 */
package com.vivo.mobilead.antifraud.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers for the device probes: a class's declared fields, a static field's value and method calls.
 */
public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    public static Field[] getDeclaredFields(String className) throws ClassNotFoundException {
        return Class.forName(className).getDeclaredFields();
    }

    public static Object getFieldValue(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        // get(null) works only for static fields; an instance field throws here.
        return field.get(null);
    }

    public static Object invokeMethod(Object target, String name) throws Exception {
        return invokeMethod(target, name, new Class<?>[0], new Object[0]);
    }

    /**
     * Walks up from the runtime class, so private methods declared in a superclass are found too.
     * The parameter types must match the declared types exactly. If no class up to Object declares
     * the method, NoSuchMethodException is thrown. Exceptions thrown by the method itself
     * propagate wrapped in InvocationTargetException.
     */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        Class<?> cls = target.getClass();
        while (cls != null) {
            try {
                Method method = cls.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                cls = cls.getSuperclass();
            }
        }
        throw new NoSuchMethodException(name);
    }
}

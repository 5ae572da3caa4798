/*
 * Forwards each event string to a dispatcher that is reached only through reflection, so this
 * class has no compile-time link to it. init stores the Context. The first onEvent call runs a
 * one-time setup under a lock: it builds a configuration object through reflected setters,
 * registers it with a manager class, and then calls one more static method. Every call, the first
 * included, then wraps info in a one-entry map, builds an event from a cached constructor and
 * passes it to a cached static dispatch method. Reflective failures are logged instead of
 * rethrown.
 */
package com.vivo.httpdns.collector;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.HttpDnsLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import textguard.runtime.strings.decode.impl.PrimaryStringDecoder;
import textguard.runtime.strings.decode.impl.SecondaryStringDecoder;

/**
 * 通过反射来回调 event 接口
 */
public class ReflectiveEventCollector extends BaseCollector {
    private static final String unusedName = null;
    private static final String unusedTag = null;
    private static final String unusedKey = null;
    private static final String unusedLabel = null;
    private static final String unusedText = null;
    private static final String unusedValue = null;
    private static final String unusedType = null;
    private static final int unusedNumber = 0;

    /**
     * Set by init. onEvent returns early while it is null, so init must run before any event can
     * be delivered.
     */
    private Context context;
    /**
     * Marks that the one-time setup has run, and also serves as the lock object for that setup in
     * onEvent.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Cached after the first successful lookup so later events skip Class.forName and
     * getConstructor; if the lookup fails it stays null and the next call tries again.
     */
    private Constructor<?> eventConstructor = null;
    private Method eventMethod = null;

    // 反射创建并配置对象，再完成初始化
    private void initialize() {
        // The steps depend on their order: create the object, configure it, pass its getter result
        // to the manager, then run the context method. Any exception caught below skips every
        // remaining step.
        try {
            Class<?> clazz = Class.forName(PrimaryStringDecoder.decode(new byte[]{}, 97));
            // Class.newInstance needs an accessible no-argument constructor; without one,
            // InstantiationException or IllegalAccessException reaches the catch blocks below.
            Object clazzIns = clazz.newInstance();

            String firstSetter = PrimaryStringDecoder.decode(new byte[]{}, 218);
            // getMethod finds only public methods, inherited ones included. Each of these setters
            // takes exactly one String and is given a decoded constant.
            Method firstSetterMethod = clazz.getMethod(firstSetter, String.class);
            firstSetterMethod.setAccessible(true);
            firstSetterMethod.invoke(clazzIns, SecondaryStringDecoder.decode(new byte[]{}, 117));

            String secondSetter = PrimaryStringDecoder.decode(new byte[]{}, 177);
            Method secondSetterMethod = clazz.getMethod(secondSetter, String.class);
            secondSetterMethod.setAccessible(true);
            secondSetterMethod.invoke(clazzIns, SecondaryStringDecoder.decode(new byte[]{}, 112));

            String thirdSetter = SecondaryStringDecoder.decode(new byte[]{}, 169);
            Method thirdSetterMethod = clazz.getMethod(thirdSetter, String.class);
            thirdSetterMethod.setAccessible(true);
            thirdSetterMethod.invoke(clazzIns, SecondaryStringDecoder.decode(new byte[]{}, 246));

            String fourthSetter = PrimaryStringDecoder.decode(new byte[]{}, 156);
            Method fourthSetterMethod = clazz.getMethod(fourthSetter, String.class);
            fourthSetterMethod.setAccessible(true);
            fourthSetterMethod.invoke(clazzIns, SecondaryStringDecoder.decode(new byte[]{}, 6));

            String firstIntSetter = PrimaryStringDecoder.decode(new byte[]{}, 10);
            // Both int setters are given 0.
            Method firstIntSetterMethod = clazz.getMethod(firstIntSetter, int.class);
            firstIntSetterMethod.setAccessible(true);
            firstIntSetterMethod.invoke(clazzIns, 0);

            String secondIntSetter = SecondaryStringDecoder.decode(new byte[]{}, 52);
            Method secondIntSetterMethod = clazz.getMethod(secondIntSetter, int.class);
            secondIntSetterMethod.setAccessible(true);
            secondIntSetterMethod.invoke(clazzIns, 0);

            String booleanSetter = SecondaryStringDecoder.decode(new byte[]{}, 37);
            // Unlike the setters above, this boolean setter is optional: if it is missing, the
            // error is logged and configuration carries on instead of aborting.
            try {
                Method booleanSetterMethod = clazz.getMethod(booleanSetter, boolean.class);
                booleanSetterMethod.setAccessible(true);
                booleanSetterMethod.invoke(clazzIns, false);
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.info(SecondaryStringDecoder.decode(new byte[]{}, 224), SecondaryStringDecoder.decode(new byte[]{}, 120));
                }
            } catch (NoSuchMethodException e) {
                // 缺少该方法时只记录，继续初始化
                HttpDnsLog.error(PrimaryStringDecoder.decode(new byte[]{}, 154), PrimaryStringDecoder.decode(new byte[]{}, 107) + e.getMessage());
            }

            String getterName = PrimaryStringDecoder.decode(new byte[]{}, 104);
            // The value this no-argument getter returns is what gets registered with the manager
            // below.
            Method getter = clazz.getMethod(getterName);
            getter.setAccessible(true);
            Object built = getter.invoke(clazzIns);
            Class<?> managerClass = Class.forName(PrimaryStringDecoder.decode(new byte[]{}, 158));
            Class<?> builtType = Class.forName(PrimaryStringDecoder.decode(new byte[]{}, 91));

            String staticMethodName = PrimaryStringDecoder.decode(new byte[]{}, 68);
            // The null receiver works because the method is static. It gets a decoded key and the
            // built object, and getMethod matches builtType against the declared parameter type
            // exactly.
            managerClass.getMethod(staticMethodName, String.class, builtType)
                    .invoke(null, PrimaryStringDecoder.decode(new byte[]{}, 232), built);

            String contextMethodName = SecondaryStringDecoder.decode(new byte[]{}, 3);
            // Runs only after registration, passing the stored context and two decoded strings.
            Method method = managerClass.getMethod(contextMethodName, Context.class, String.class, String.class);
            method.invoke(null, context, PrimaryStringDecoder.decode(new byte[]{}, 234), PrimaryStringDecoder.decode(new byte[]{}, 19));

            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.info(PrimaryStringDecoder.decode(new byte[]{}, 210), PrimaryStringDecoder.decode(new byte[]{}, 193));
            }
        } catch (ClassNotFoundException e) {
            HttpDnsLog.error(SecondaryStringDecoder.decode(new byte[]{}, 252), SecondaryStringDecoder.decode(new byte[]{}, 136) + e.getMessage());
        } catch (NoSuchMethodException e) {
            HttpDnsLog.error(SecondaryStringDecoder.decode(new byte[]{}, 196), PrimaryStringDecoder.decode(new byte[]{}, 160) + e.getMessage());
        } catch (InvocationTargetException e) {
            HttpDnsLog.error(SecondaryStringDecoder.decode(new byte[]{}, 130), SecondaryStringDecoder.decode(new byte[]{}, 100) + e.getMessage());
        } catch (IllegalAccessException e) {
            HttpDnsLog.error(SecondaryStringDecoder.decode(new byte[]{}, 133), PrimaryStringDecoder.decode(new byte[]{}, 180) + e.getMessage());
        } catch (InstantiationException e) {
            HttpDnsLog.error(SecondaryStringDecoder.decode(new byte[]{}, 19), SecondaryStringDecoder.decode(new byte[]{}, 81) + e.getMessage());
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String info) {
        // Events that arrive before init are dropped with a log line; they are not queued.
        if (context == null) {
            Log.i(PrimaryStringDecoder.decode(new byte[]{}, 27), PrimaryStringDecoder.decode(new byte[]{}, 130));
            return;
        }

        // Double-checked locking: the unlocked get skips the lock once setup is done, and the
        // second check inside the lock stops two threads that both saw false from running setup
        // twice.
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initialize();
                    // A separate static call made after initialize and given one decoded string.
                    // Any Throwable from it is caught and logged only when debug logging is on.
                    try {
                        Class targetClass = java.lang.Class.forName(PrimaryStringDecoder.decode(new byte[]{}, 255));
                        String methodName = PrimaryStringDecoder.decode(new byte[]{}, 139);
                        Method method = targetClass.getMethod(methodName, String.class);
                        method.invoke(null, SecondaryStringDecoder.decode(new byte[]{}, 134));
                    } catch (Throwable e) {
                        if (HttpDnsLog.enableDebugLog) {
                            HttpDnsLog.error(SecondaryStringDecoder.decode(new byte[]{}, 97), PrimaryStringDecoder.decode(new byte[]{}, 217) + e);
                        }
                    }
                    // Set even when setup failed, so each instance attempts setup only once.
                    initialized.set(true);
                }
            }
        }

        // The event payload has one entry: a decoded constant as the key and info as the value. A
        // null info is allowed, since HashMap accepts null values.
        Map<String, String> map = new HashMap<>();
        map.put(SecondaryStringDecoder.decode(new byte[]{}, 117), info);
        try {
            // This lazy lookup has no lock, so two threads may both perform it; each assigns an
            // equivalent constructor.
            if (eventConstructor == null) {
                Class eventClass = Class.forName(SecondaryStringDecoder.decode(new byte[]{}, 172));
                eventConstructor = eventClass.getConstructor(String.class, String.class, String.class, Map.class);
            }
            // The constructor takes three Strings and the map: a decoded name first, then two
            // empty strings.
            Object event = eventConstructor.newInstance(PrimaryStringDecoder.decode(new byte[]{}, 176), "", "", map);
            if (eventMethod == null) {
                Class dispatcherClass = Class.forName(PrimaryStringDecoder.decode(new byte[]{}, 42));
                Class eventTypeClass = java.lang.Class.forName(SecondaryStringDecoder.decode(new byte[]{}, 227));
                // The dispatch method is static and takes a String plus the event type. It is
                // cached the same way as the constructor.
                eventMethod = dispatcherClass.getMethod(SecondaryStringDecoder.decode(new byte[]{}, 228), String.class, eventTypeClass);
            }
            eventMethod.invoke(null, PrimaryStringDecoder.decode(new byte[]{}, 43), event);
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.info(SecondaryStringDecoder.decode(new byte[]{}, 101), SecondaryStringDecoder.decode(new byte[]{}, 91) + info + "");
            }
        } catch (Exception e) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(PrimaryStringDecoder.decode(new byte[]{}, 32), PrimaryStringDecoder.decode(new byte[]{}, 77) + e);
            }
        }
    }
}

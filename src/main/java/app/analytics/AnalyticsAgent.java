/*
 * Fans analytics events and app and activity lifecycle callbacks out to AnalyticsAdapter instances
 * loaded by class name, and forwards key events to StatsManager and SettingsStore. Class names
 * come from XML strings that AssetLoader returns for a directory read from SettingsManager, and
 * each string adds at most one startup and one deferred class. applicationOnCreate stores the
 * Application, parses that configuration and loads the deferred classes. init then starts the
 * dispatch thread and loads the startup classes, so calling it first loads none. Map events are
 * queued and delivered on the dispatch thread, while message events and pay calls reach listeners
 * on the caller's thread.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.analytics.bridge.AnalyticsBridge;

import app.ads.core.Singleton;
import app.asset.loader.PrefsStore;
import app.asset.loader.Logger;
import app.asset.loader.AssetLoader;
import app.config.remote.SplashConfig;
import app.net.request.SdkCore;
import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;
import app.settings.SettingsManager;

import java.io.ByteArrayInputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Obtained through getInstance, which casts the shared instance that Singleton keeps for this
 * class.
 */
public class AnalyticsAgent extends Singleton {

    /**
     * Static lists that loadPluginConfig clears and refills; a class name is added only if not
     * already present, so repeated config entries load once.
     */
    private static final List<String> startupClasses = new ArrayList<>();
    private static final List<String> deferredClasses = new ArrayList<>();

    /**
     * Queue of event name and map copy pairs, guarded by its own monitor; event(String, HashMap)
     * is the producer and dispatchThread the only consumer.
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents = new ArrayList<>();
    /**
     * Value getActiveFlag falls back to when its remote and stored lookups throw.
     */
    private int activeFlag = 0;

    /**
     * =======
     * 统计事件监听实例
     * =======
     */
    private final List<AnalyticsAdapter> listeners = new ArrayList<>();
    /**
     * Makes init run once; a second start on the same Thread would throw
     * IllegalThreadStateException.
     */
    private boolean initialized = false;

    private Application application = null;
    /**
     * Runs forever once init starts it, delivering queued events in batches.
     */
    private Thread dispatchThread = new Thread() {
        @Override
        public void run() {
            super.run();
            ArrayList<Map.Entry<String, HashMap<String, String>>> cacheEvents = new ArrayList<>();
            while (true) {
                try {
                    // The queue is moved into a local list under the lock and dispatched outside
                    // it, so slow listeners never hold up callers of event.
                    synchronized (pendingEvents) {
                        cacheEvents.addAll(pendingEvents);
                        pendingEvents.clear();
                    }
                    if (cacheEvents.size() > 0) {
                        dispatchEvents(SdkCore.getInstance().getApplication(), cacheEvents);
                        cacheEvents.clear();
                    }
                    // Inside run, wait() uses this thread object's monitor, the same one event
                    // notifies under; because the empty check and the wait share that lock, an
                    // event queued before the check skips the wait instead of losing its wake-up.
                    synchronized (dispatchThread) {
                        if (pendingEvents.isEmpty()) {
                            wait();
                        }
                    }
                    // The 200 ms pause lets events that arrive meanwhile go out together in the
                    // next batch.
                    Thread.sleep(200);
                } catch (Throwable t) {
                    t.printStackTrace();
                    String s = StringDecryptor.decrypt2(new byte[]{}, 133) + t;
                    Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 163), s);
                }
            }
        }
    };

    public static AnalyticsAgent getInstance() {
        return (AnalyticsAgent) Singleton.getInstance(AnalyticsAgent.class);
    }

    private void loadStartupClasses() {
        for (String adapterClass : startupClasses) {
            loadListener(adapterClass);
        }
    }

    /**
     * For each event a fresh params map is filled from the queued copy and passed to every
     * listener, then to keyBehaviorEvent and SettingsStore.reportEvent. The same params object
     * goes to all of them, so a listener that changes it changes what is reported.
     */
    private void dispatchEvents(Application application, ArrayList<Map.Entry<String, HashMap<String, String>>> events) {
        try {
            if (events.isEmpty()) return;
            for (Map.Entry<String, HashMap<String, String>> eventEntry : events) {
                String eventName = eventEntry.getKey();
                HashMap<String, String> eventMap = eventEntry.getValue();
                HashMap<String, String> params = new HashMap<>();
                String TAG = StringDecoder.decode(new byte[]{}, 113);
                Logger.logTrace(TAG, StringDecryptor.decrypt2(new byte[]{}, 84) + eventName);

                try {
                    if (eventMap.size() > 0) {
                        params.putAll(eventMap);
                    }

                    for (AnalyticsAdapter listener : listeners) {
                        listener.event(getApplication(), eventName, params);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                keyBehaviorEvent(eventName, params);
                // 上报事件
                SettingsStore.getInstance().reportEvent(eventName, params);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            String s = StringDecoder.decode(new byte[]{}, 50) + t;
            Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 107), s);
        }
    }

    /**
     * Loads a class by name and creates it through its no-argument constructor. An
     * AnalyticsAdapter is kept only if init returns true, yet true is returned either way. An
     * AppInitializer is initialized and not kept. Any other class, a null name or a load failure
     * returns false.
     */
    private boolean loadListener(String listenerClass) {
        if (listenerClass == null) return false;
        Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 217), listenerClass);
        try {
            Class<?> superClass = AnalyticsAdapter.class;
            Class<?> loadClass = Class.forName(listenerClass);
            if (superClass.isAssignableFrom(loadClass)) {
                AnalyticsAdapter adapter = (AnalyticsAdapter) loadClass.newInstance();
                if (adapter.init(application)) {
                    listeners.add(adapter);
                }
                return true;
            } else if (AppInitializer.class.isAssignableFrom(loadClass)) {
                AppInitializer appInitializer = (AppInitializer) loadClass.newInstance();
                appInitializer.init(application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds both class lists; with no Application set they stay empty.
     */
    private void loadPluginConfig() {
        startupClasses.clear();
        deferredClasses.clear();
        if (application == null) {
            return;
        }
        // One try covers the whole loop, so a string that fails to parse stops the rest. For three
        // strings where the second is malformed, only the first one's class names are kept.
        try {
            String pluginDir = SettingsManager.shared().readRaw(StringDecoder.decode(new byte[]{}, 190));
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 11) + pluginDir);
            List<String> loadFromDirectory = AssetLoader.loadFromDirectory(application, pluginDir);
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 246) + loadFromDirectory.size());
            for (int i = 0; i < loadFromDirectory.size(); i++) {
                String xml = loadFromDirectory.get(i);
                Document parse = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes()));
                Element documentElement = parse.getDocumentElement();
                if (documentElement != null) {
                    // Only the first element with this tag counts; its text content is taken as a
                    // class name.
                    Element elementByTagName = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 214)).item(0);
                    if (elementByTagName != null && !startupClasses.contains(elementByTagName.getTextContent())) {
                        startupClasses.add(elementByTagName.getTextContent());
                    }
                    Element elementByTagName2 = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 193)).item(0);
                    if (elementByTagName2 != null && !deferredClasses.contains(elementByTagName2.getTextContent())) {
                        deferredClasses.add(elementByTagName2.getTextContent());
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /// ======
    /// APP生命周期
    /// ======

    /**
     * Application 初始化回调
     */
    public void applicationOnCreate(Application application) {
        this.application = application;
        loadPluginConfig();
        // Deferred classes load during Application onCreate, before init, and use the Application
        // just stored.
        for (String className : deferredClasses) {
            loadListener(className);
        }
        // Logs how many deferred and startup class names were found.
        String s = StringDecryptor.decrypt2(new byte[]{}, 228) + deferredClasses.size() + StringDecryptor.decrypt2(new byte[]{}, 231) + startupClasses.size();
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 121), s);
    }

    /**
     * Application 初始回调 attachBaseContext
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        // Only records the Application here, because plugin loading waits for applicationOnCreate.
        this.application = application;
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 52));
    }

    /**
     * Activity 生命周期回调 onActivityResult
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsAdapter listener : listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Activity 生命周期回调 onCreate
     */
    public void activityOnCreate(Activity activity) {
        for (AnalyticsAdapter listener : listeners) {
            listener.onCreate(activity);
        }
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 194));
        StatsManager.getManager().dispatchNewDay();
    }

    /**
     * Activity 生命周期回调 onDestroy
     */
    public void activityOnDestroy(Activity activity) {
        for (AnalyticsAdapter listener : listeners) {
            listener.onDestroy(activity);
        }
        StatsManager.getManager().onActivityCreated(activity);
    }

    /**
     * Activity 生命周期回调 onPause
     */
    public void activityOnPause(Activity activity) {
        for (AnalyticsAdapter listener : listeners) {
            listener.onPause(activity);
        }
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 122));
        StatsManager.getManager().dispatchPause();
    }

    /**
     * Activity 生命周期回调 onResume
     */
    public void activityOnResume(Activity activity) {
        for (AnalyticsAdapter listener : listeners) {
            listener.onResume(activity);
        }
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 146));
        // Listeners see onResume before StatsManager starts its tracking.
        StatsManager.getManager().dispatchStart();
    }

    /// ======
    /// Stats SDK 代码
    /// ======

    /**
     * 设置SDK启动标记
     */
    public void setActiveFlag(int flag) {
        // Updates the in-memory fallback and persists it through StatsManager.
        activeFlag = flag;
        StatsManager.getManager().saveIntValue(activeFlag);
    }

    /**
     * 获取SDK启动标记
     */
    public int getActiveFlag() {
        // A non-empty remote value wins and is also saved. For a remote "3", 3 is saved and
        // returned. Without one, the stored int is returned, or 0 if none. A non-numeric remote
        // value throws NumberFormatException, which is caught, so the in-memory activeFlag is
        // returned.
        try {
            String remote = SplashConfig.getInstance().getStringProperty(StringDecoder.decode(new byte[]{}, 81));
            if (!TextUtils.isEmpty(remote)) {
                int value = Integer.parseInt(remote);
                StatsManager.getManager().saveIntValue(value);
                return value;
            }
            return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 110), 0);
        } catch (Throwable t) {
            t.printStackTrace();
            String s = StringDecoder.decode(new byte[]{}, 151) + t;
            Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 54), s);
        }
        return activeFlag;
    }

    public void setAppointEventListener(SettingsStore.EventListener eventListener) {
        SettingsStore.getInstance().setEventListener(eventListener);
    }

    /// ======
    /// Stats API
    /// ======

    public Application getApplication() {
        return application;
    }

    /**
     * The log line comes before the guard, so it appears on every call; the thread starts before
     * the startup listeners are loaded.
     */
    public void init() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 167));
        if (initialized) return;
        initialized = true;

        if (dispatchThread != null) {
            dispatchThread.start();
        }

        AnalyticsBridge.initialize();
        loadStartupClasses();
        StatsManager.getManager().init();
    }

    /**
     * 判定事件触发情况
     */
    public boolean isQueryEventTrigger(String eventName) {
        return SettingsStore.getInstance().getFlag(eventName);
    }

    /**
     * 发送关键行为事件
     */
    public void keyBehaviorEvent(String key, HashMap<String, String> data) {
        // A null map becomes empty so StatsManager always receives a map.
        if (data == null) {
            data = new HashMap<>();
        }
        String s = StringDecoder.decode(new byte[]{}, 202) + key + StringDecoder.decode(new byte[]{}, 114) + data;
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 164), s);
        StatsManager.getManager().event(key, data);
    }

    /**
     * 发送支付事件
     */
    public void pay(double price, double quantity, int priceLevel) {
        // Forwarded to each listener at once on the caller's thread, with no queueing or
        // reporting.
        for (AnalyticsAdapter listener : listeners) {
            listener.pay(price, quantity, priceLevel);
        }
    }

    public void pay(double cash, String orderId, int count, double payAmount, int payType) {
        for (AnalyticsAdapter listener : listeners) {
            listener.pay(cash, orderId, count, payAmount, payType);
        }
    }

    public int queryAdTypeDisPlayCount(String adEvent) {
        return SettingsStore.getInstance().getInt(adEvent);
    }

    /**
     * Reads SettingsStore.getCount, whereas queryAdTypeDisPlayCount reads getInt for the same key.
     */
    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adEvent) {
        return SettingsStore.getInstance().getCount(adEvent);
    }

    public long queryEventTriggerNewTime(String eventName) {
        return SettingsStore.getInstance().getLong(eventName);
    }

    public void registerMonitorEvent(ArrayList<String> eventList) {
        // Hands the event names to SettingsStore.reportCachedEvents.
        SettingsStore.getInstance().reportCachedEvents(eventList);
    }


    /**
     * 同步发送统计事件
     */
    public void event(String eventName, String eventMessage) {
        // Goes straight to the listeners on the caller's thread and skips StatsManager and
        // SettingsStore.
        for (AnalyticsAdapter listener : listeners) {
            listener.event(getApplication(), eventName, eventMessage);
        }
    }

    /**
     * 异步发送统计事件
     */
    public void event(String eventName, HashMap<String, String> eventMap) {
        // A null map becomes empty, and the queue keeps its own copy, so later changes by the
        // caller do not alter the queued event.
        if (eventMap == null) eventMap = new HashMap<>();
        String s = StringDecoder.decode(new byte[]{}, 109) + eventName + StringDecryptor.decrypt2(new byte[]{}, 166) + eventMap;
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 215), s);
        try {
            synchronized (pendingEvents) {
                pendingEvents.add(new AbstractMap.SimpleEntry<>(eventName, new HashMap<>(eventMap)));
            }
            // 通知发送
            synchronized (dispatchThread) {
                // Wakes the dispatch thread if it is waiting; when it is not, its next empty check
                // sees the new entry.
                dispatchThread.notify();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            String s1 = StringDecoder.decode(new byte[]{}, 160) + t;
            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 180), s1);
        }
    }

}

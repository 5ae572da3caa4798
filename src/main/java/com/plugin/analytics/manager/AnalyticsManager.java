/*
 * Collects the game's analytics calls and passes each one on to every AnalyticsAdapter in the
 * listeners list of this singleton, which getInstance returns. applicationAttachBaseContext fills
 * that list by reading XML configs from an asset directory and creating each named class that
 * implements AnalyticsAdapter. Most methods then loop over the list on the caller's thread.
 * Map-valued events take a different path: event(Context, String, HashMap) copies them into
 * eventQueue, and a worker thread started by init drains the queue in batches, extends each event
 * and hands it to the adapters and logKeyBehavior. Adapters get init only if
 * applicationAttachBaseContext has already run, because init loops over the list as it stands.
 */
package com.plugin.analytics.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.studio.game.support.device.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.analytics.AnalyticsAgent;
import analytics.bridge.AnalyticsAdapter;
import app.ads.core.Singleton;
import app.asset.loader.AppTimeTracker;
import app.asset.loader.AssetLoader;
import app.asset.loader.Logger;
import app.asset.loader.PrefsStore;
import app.net.request.SdkCore;
import app.settings.SettingsManager;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsManager extends Singleton {
    public static final String TAG = null;
    /**
     * Pending events as (name, parameter copy) pairs. Callers and the worker both lock on this
     * list: callers append to it and the worker empties it.
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> eventQueue = new ArrayList<>();
    /**
     * Filled only by registerListener and read without locking by every forwarding method and by
     * the worker.
     */
    private final List<AnalyticsAdapter> listeners = new ArrayList<>();
    /**
     * -1 means AnalyticsAgent has not been probed yet, 0 means the probe threw, 1 means
     * key-behavior events are forwarded to it.
     */
    private int keyBehaviorState = -1;
    /**
     * Stops a second init from calling start on the same worker thread, which Thread would reject
     * with an exception.
     */
    private boolean initialized = false;
    // Worker that waits for queued events and hands them to the adapters in batches.
    private Thread workerThread = new Thread() {
        @Override
        public void run() {
            super.run();
            // A local batch that is reused on every round, so the queue lock is held only long
            // enough to copy and clear.
            ArrayList pending = new ArrayList<>();
            while (true) {
                try {
                    while (true) {
                        // Copying and clearing under the same lock means an event added at the
                        // same time goes either into this batch or into the next one, and is never
                        // lost between the copy and the clear.
                        synchronized (getEventQueue(AnalyticsManager.this)) {
                            pending.addAll(getEventQueue(AnalyticsManager.this));
                            getEventQueue(AnalyticsManager.this).clear();
                        }
                        if (pending.size() > 0) {
                            // The batch is sent outside the queue lock, so slow adapters don't
                            // block callers that are adding events.
                            flushEvents(AnalyticsManager.this, SdkCore.get().getApplication(), pending);
                            pending.clear();
                        }
                        // Inside this anonymous Thread, wait() uses the thread object's own
                        // monitor, the one event() notifies on. Checking isEmpty under that
                        // monitor means an event added after the copy skips the wait, so its
                        // notify is not missed.
                        synchronized (getWorkerThread(AnalyticsManager.this)) {
                            if (getEventQueue(AnalyticsManager.this).isEmpty()) {
                                wait();
                            }
                        }
                        // The 200 ms pause lets events that arrive close together go out in one
                        // batch.
                        Thread.sleep(200L);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    String s = StringDecoder.decode(new byte[0], 181) + e;
                    Logger.logDebugLine(StringDecoder.decode(new byte[0], 56), s);
                }
            }
        }
    };

    public static ArrayList getEventQueue(AnalyticsManager analyticsManager) {
        return analyticsManager.eventQueue;
    }

    /**
     * Runs on the worker thread. For each queued entry, sdkExtendParameters adds timing values to
     * the queued map itself. A copy of that map is then logged, given to every adapter and passed
     * to logKeyBehavior.
     */
    private void dispatchEvents(Application application, ArrayList<Map.Entry<String, HashMap<String, String>>> arrayList) {
        try {
            if (!arrayList.isEmpty()) {
                Iterator<Map.Entry<String, HashMap<String, String>>> it = arrayList.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, HashMap<String, String>> entry = it.next();
                    String str = entry.getKey();
                    HashMap<String, String> hashMap = entry.getValue();
                    sdkExtendParameters(str, hashMap);
                    // Adapters and the key-behavior agent all receive this same copy, not the map
                    // held in the queue entry.
                    HashMap<String, String> hashMap2 = new HashMap<>(hashMap);
                    String tag = StringDecryptor.decrypt(new byte[0], 13);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(StringDecryptor.decrypt(new byte[0], 148));
                    stringBuilder.append(str);
                    Logger.logLine(tag, stringBuilder.toString());
                    for (AnalyticsAdapter event : this.listeners) {
                        event.event(application.getApplicationContext(), str, hashMap2);
                    }
                    logKeyBehavior(str, hashMap2);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(StringDecoder.decode(new byte[0], 120));
            stringBuilder2.append(e);
            String s = stringBuilder2.toString();
            Logger.logDebugLine(StringDecryptor.decrypt(new byte[0], 126), s);
        }
    }

    /**
     * The directory comes from a raw SettingsManager value. Each file it holds is parsed as XML,
     * and the text of the first element with a given tag name is taken as a class name. Duplicate
     * names are dropped, so two configs naming the same class give one adapter.
     */
    private void loadPlugins(Context context) {
        List<String> pluginClassNames = new ArrayList<>();
        try {
            // Each config entry is an XML document naming an adapter class.
            List<String> configs = AssetLoader.loadFromDirectory(context,
                    SettingsManager.shared().readRaw(StringDecryptor.decrypt(new byte[0], 12)));
            // With no config files, no adapters are registered and every forwarding method does
            // nothing.
            if (configs == null || configs.size() == 0) {
                return;
            }
            for (String config : configs) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Entity references are left unexpanded in the parsed tree.
                factory.setExpandEntityReferences(false);
                Element documentElement = factory.newDocumentBuilder()
                        .parse(new ByteArrayInputStream(config.getBytes())).getDocumentElement();
                if (documentElement != null) {
                    // item(0) returns null when the tag is missing, and the following check skips
                    // that config.
                    Element element = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[0], 156)).item(0);
                    if (element != null && !pluginClassNames.contains(element.getTextContent())) {
                        pluginClassNames.add(element.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        for (String className : pluginClassNames) {
            registerListener(className, context);
        }
    }

    public static void flushEvents(AnalyticsManager analyticsManager, Application application, ArrayList arrayList) {
        analyticsManager.dispatchEvents(application, arrayList);
    }

    /**
     * Loads the class with this class's loader and creates it with its no-argument constructor.
     * Names that are null or that fail to load or construct leave the list unchanged.
     */
    private void registerListener(String className, Context context) {
        if (className == null) {
            return;
        }
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<AnalyticsAdapter> adapterClass = AnalyticsAdapter.class;
            Class loadedClass = classLoader.loadClass(className);
            // Classes that don't implement AnalyticsAdapter are ignored and never reach the cast.
            if (adapterClass.isAssignableFrom(loadedClass)) {
                AnalyticsAdapter adapter = (AnalyticsAdapter) loadedClass.newInstance();
                listeners.add(adapter);
            }
        } catch (Exception e) {
            // classes that cannot be loaded or instantiated are skipped
        }
    }

    public static Thread getWorkerThread(AnalyticsManager analyticsManager) {
        return analyticsManager.workerThread;
    }

    /**
     * Delegates to Singleton.getInstance with this class and casts the result.
     */
    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) Singleton.getInstance(AnalyticsManager.class);
    }

    /**
     * Forwards the event to AnalyticsAgent if the first call here managed to get its instance. The
     * map may be null for name-only events.
     */
    public void logKeyBehavior(String str, HashMap<String, String> hashMap) {
        if (this.keyBehaviorState == -1) {
            // The state is set to 0 before the probe, so a probe that throws is not tried again on
            // later calls.
            this.keyBehaviorState = 0;
            try {
                AnalyticsAgent.getInstance();
                this.keyBehaviorState = 1;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        if (this.keyBehaviorState == 1) {
            AnalyticsAgent.getInstance().keyBehaviorEvent(str, hashMap);
        }
    }

    /**
     * The lifecycle methods below pass each callback straight to every adapter in registration
     * order.
     */
    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        for (AnalyticsAdapter onActivityResult : this.listeners) {
            onActivityResult.onActivityResult(activity, i, i2, intent);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsAdapter onCreate : this.listeners) {
            onCreate.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsAdapter onDestroy : this.listeners) {
            onDestroy.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsAdapter onPause : this.listeners) {
            onPause.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsAdapter onResume : this.listeners) {
            onResume.onResume(activity);
        }
    }

    /**
     * Plugins are loaded first, so the adapters exist before they receive this callback. Each call
     * appends the adapters it finds to listeners.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        loadPlugins(application);
        for (AnalyticsAdapter applicationAttachBaseContext : this.listeners) {
            applicationAttachBaseContext.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsAdapter applicationOnCreate : this.listeners) {
            applicationOnCreate.applicationOnCreate(application);
        }
    }

    /**
     * The bonus, buy and pay variants bypass the queue and are forwarded at once on the caller's
     * thread.
     */
    public void bonus(double d, int i) {
        for (AnalyticsAdapter bonus : this.listeners) {
            bonus.bonus(d, i);
        }
    }

    public void bonus(String str, int i, double d, int i2) {
        for (AnalyticsAdapter bonus : this.listeners) {
            bonus.bonus(str, i, d, i2);
        }
    }

    public void buy(String str, int i, double d) {
        for (AnalyticsAdapter buy : this.listeners) {
            buy.buy(str, i, d);
        }
    }

    /**
     * A throwing adapter stops the loop for the adapters after it, but the error does not reach
     * the caller.
     */
    public void crashUpload(String str, HashMap<String, Object> hashMap) {
        try {
            for (AnalyticsAdapter crashUpload : this.listeners) {
                crashUpload.crashUpload(str, hashMap);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Names that are empty or lack the prefix from StringDecryptor go at once to the adapters'
     * name-only event and to logKeyBehavior with a null map. Prefixed names go through the queue
     * with an empty map, which lets sdkExtendParameters add to them.
     */
    public void event(Context context, String str) {
        if (TextUtils.isEmpty(str) || !str.startsWith(StringDecryptor.decrypt(new byte[0], 52))) {
            for (AnalyticsAdapter event : this.listeners) {
                event.event(context, str);
            }
            logKeyBehavior(str, null);
            return;
        }
        event(context, str, new HashMap<String, String>());
    }

    public void event(Context context, String str, String str2) {
        // A null value falls back to the name-only event.
        if (str2 == null) {
            event(context, str);
            return;
        }
        for (AnalyticsAdapter event : this.listeners) {
            event.event(context, str, str2);
        }
        // The key-behavior map holds the single pair of event name and value.
        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put(str, str2);
        logKeyBehavior(str, hashMap);
    }

    /** An event of the given app with values of any type; they are reported as text. */
    public void event(String appId, String str, HashMap<String, Object> params) {
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns a null value into the text "null" instead of throwing.
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // The context comes from SdkCore, not from the caller.
        event(SdkCore.getInstance().getContext(), str, values);
    }

    /**
     * The map is copied when it is queued, so the caller may change or reuse it afterwards. A null
     * map makes the copy constructor throw, and that is logged here.
     */
    public void event(Context context, String str, HashMap<String, String> hashMap) {
        try {
            synchronized (this.eventQueue) {
                this.eventQueue.add(new AbstractMap.SimpleEntry<String, HashMap<String, String>>(str, new HashMap<>(hashMap)));
            }
            // The worker waits on its own monitor, so notify has to hold that lock. Before init
            // starts the worker, events pile up in the queue and are sent after it starts.
            synchronized (this.workerThread) {
                this.workerThread.notify();
            }
        } catch (Throwable th) {
            th.printStackTrace();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringDecryptor.decrypt(new byte[0], 214));
            stringBuilder.append(th);
            String s = stringBuilder.toString();
            Logger.logDebugLine(StringDecoder.decode(new byte[0], 222), s);
        }
    }

    /**
     * Forwarded at once to the adapters, without the queue or logKeyBehavior.
     */
    public void eventValue(Context context, String str, HashMap<String, String> hashMap, int i) {
        for (AnalyticsAdapter eventValue : this.listeners) {
            eventValue.eventValue(context, str, hashMap, i);
        }
    }

    /**
     * The key-behavior name is a fixed prefix followed by the level name.
     */
    public void failLevel(String str, String str2) {
        for (AnalyticsAdapter failLevel : this.listeners) {
            failLevel.failLevel(str, str2);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decode(new byte[0], 252));
        stringBuilder.append(str);
        logKeyBehavior(stringBuilder.toString(), null);
    }

    /**
     * Built like failLevel but with a different prefix.
     */
    public void finishLevel(String str, String str2) {
        for (AnalyticsAdapter finishLevel : this.listeners) {
            finishLevel.finishLevel(str, str2);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decode(new byte[0], 71));
        stringBuilder.append(str);
        logKeyBehavior(stringBuilder.toString(), null);
    }

    /**
     * Order: start the worker, let each adapter init, then queue events. The first-launch check
     * reads an int from PrefsStore that defaults to 0. When it is 0, it stores 1 and sends one
     * extra event before the event that every first init sends.
     */
    public void init(Context context) {
        if (!this.initialized) {
            this.initialized = true;
            // If start is skipped here, queued events stay in eventQueue.
            if (this.workerThread != null) {
                this.workerThread.start();
            }
            for (AnalyticsAdapter init : this.listeners) {
                init.init(context);
            }
            if (PrefsStore.getInt(StringDecoder.decode(new byte[0], 183), 0) == 0) {
                PrefsStore.putInt(StringDecoder.decode(new byte[0], 0), 1);
                event(context, StringDecryptor.decrypt(new byte[0], 161));
            }
            event(context, StringDecryptor.decrypt(new byte[0], 188));
        }
    }

    /**
     * Adds four values from Utils to the map, creating the map when it is null, then calls the
     * adapters directly. This bypasses the queue, sdkExtendParameters and logKeyBehavior. A map
     * passed in by the caller receives these entries as well.
     */
    public void limitedEvent(Context context, String str, HashMap<String, String> hashMap) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        String limitedLabel = Utils.getLimitedLabel();
        hashMap.put(StringDecoder.decode(new byte[0], 2), limitedLabel);
        Object limitedCount = Utils.getLimitedCount();
        StringBuilder stringBuilder = new StringBuilder();
        // Appending to an empty string turns each Object into text, and null becomes "null".
        stringBuilder.append("");
        stringBuilder.append(limitedCount);
        hashMap.put(StringDecryptor.decrypt(new byte[0], 190), stringBuilder.toString());
        Object limitedFlag = Utils.getLimitedFlag();
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("");
        stringBuilder2.append(limitedFlag);
        hashMap.put(StringDecoder.decode(new byte[0], 204), stringBuilder2.toString());
        Object limitedStamp = Utils.getLimitedStamp();
        StringBuilder stringBuilder3 = new StringBuilder();
        stringBuilder3.append("");
        stringBuilder3.append(limitedStamp);
        hashMap.put(StringDecryptor.decrypt(new byte[0], 193), stringBuilder3.toString());
        for (AnalyticsAdapter event : this.listeners) {
            event.event(context, str, hashMap);
        }
    }

    /**
     * onPageStart and onPageEnd only forward the page name to the adapters.
     */
    public void onPageEnd(String str) {
        for (AnalyticsAdapter onPageEnd : this.listeners) {
            onPageEnd.onPageEnd(str);
        }
    }

    public void onPageStart(String str) {
        for (AnalyticsAdapter onPageStart : this.listeners) {
            onPageStart.onPageStart(str);
        }
    }

    public void pay(double d, double d2, int i) {
        for (AnalyticsAdapter pay : this.listeners) {
            pay.pay(d, d2, i);
        }
    }

    public void pay(double d, String str, int i, double d2, int i2) {
        for (AnalyticsAdapter pay : this.listeners) {
            pay.pay(d, str, i, d2, i2);
        }
    }

    /**
     * Both profileSignIn overloads and profileSignOff are plain forwards with no key-behavior
     * logging.
     */
    public void profileSignIn(String str) {
        for (AnalyticsAdapter profileSignIn : this.listeners) {
            profileSignIn.profileSignIn(str);
        }
    }

    public void profileSignIn(String str, String str2) {
        for (AnalyticsAdapter profileSignIn : this.listeners) {
            profileSignIn.profileSignIn(str, str2);
        }
    }

    public void profileSignOff() {
        for (AnalyticsAdapter profileSignOff : this.listeners) {
            profileSignOff.profileSignOff();
        }
    }

    /**
     * Adapter errors are caught in the same way as in crashUpload.
     */
    public void realTimeUpload(String str, HashMap<String, Object> hashMap) {
        try {
            for (AnalyticsAdapter realTimeUpload : this.listeners) {
                realTimeUpload.realTimeUpload(str, hashMap);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Only names with a given prefix are changed. Example: at 25 seconds since start, one key gets
     * "25" and the millisecond key gets "25000". At 90 seconds, a cap key gets "40", another key
     * gets a fixed string, and the millisecond key gets "90000".
     */
    public void sdkExtendParameters(String str, HashMap<String, String> hashMap) {
        String str2;
        try {
            if (!TextUtils.isEmpty(str)) {
                if (str.startsWith(StringDecryptor.decrypt(new byte[0], 168))) {
                    int secondsSinceStart = AppTimeTracker.getTracker().getSecondsSinceStart();
                    String value;
                    // The 40-second cutoff picks the branch. At exactly 40 seconds the else branch
                    // writes the real count.
                    if (secondsSinceStart > 40) {
                        hashMap.put(StringDecryptor.decrypt(new byte[0], 208), new StringBuilder().append("").append(40).toString());
                        str2 = StringDecoder.decode(new byte[0], 240);
                        value = StringDecryptor.decrypt(new byte[0], 139);
                    } else {
                        str2 = StringDecoder.decode(new byte[0], 87);
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("");
                        stringBuilder.append(secondsSinceStart);
                        value = stringBuilder.toString();
                    }
                    hashMap.put(str2, value);
                    str2 = StringDecryptor.decrypt(new byte[0], 209);
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("");
                    // The millisecond value is not capped. It is int arithmetic, so it wraps past
                    // 2,147,483 seconds.
                    stringBuilder2.append(secondsSinceStart * 1000);
                    hashMap.put(str2, stringBuilder2.toString());
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * The setters below pass their value to each adapter and keep no copy here.
     */
    public void setAccountId(String str) {
        for (AnalyticsAdapter accountId : this.listeners) {
            accountId.setAccountId(str);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> list) {
        for (AnalyticsAdapter firstLaunchEvent : this.listeners) {
            firstLaunchEvent.setFirstLaunchEvent(context, list);
        }
    }

    public void setOpenGLContext(GL10 gl10) {
        for (AnalyticsAdapter openGLContext : this.listeners) {
            openGLContext.setOpenGLContext(gl10);
        }
    }

    /**
     * Reports the level to the adapters, then logs a key behavior named by a prefix plus the level
     * number, for example the prefix followed by 7.
     */
    public void setPlayerLevel(int i) {
        for (AnalyticsAdapter playerLevel : this.listeners) {
            playerLevel.setPlayerLevel(i);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecryptor.decrypt(new byte[0], 164));
        stringBuilder.append(i);
        logKeyBehavior(stringBuilder.toString(), null);
    }

    /**
     * Same pattern as setPlayerLevel, with the level name appended to its own prefix.
     */
    public void startLevel(String str) {
        for (AnalyticsAdapter startLevel : this.listeners) {
            startLevel.startLevel(str);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecryptor.decrypt(new byte[0], 170));
        stringBuilder.append(str);
        logKeyBehavior(stringBuilder.toString(), null);
    }

    /**
     * The map is passed to every adapter as given.
     */
    public void trackCommonParameter(Map<String, Object> map) {
        for (AnalyticsAdapter trackCommonParameter : this.listeners) {
            trackCommonParameter.trackCommonParameter(map);
        }
    }

    public void trackCustomParameter(String str) {
        for (AnalyticsAdapter trackCustomParameter : this.listeners) {
            trackCustomParameter.trackCustomParameter(str);
        }
    }

    /**
     * Forwarded like buy, with item name, count and price, and not logged as a key behavior.
     */
    public void use(String str, int i, double d) {
        for (AnalyticsAdapter use : this.listeners) {
            use.use(str, i, d);
        }
    }
}

/*
 * Declares the contract a cdkey-side component implements toward the ad and stats layer. It covers
 * lifecycle hooks, ad requests that answer through AdManager.Callback, getters and setters for
 * device, session, network and display values, and many reporting methods with long positional
 * argument lists. As an interface it holds no state and enforces no call order, so any sequencing
 * such as init before start, connect before disconnect or lock before unlock lives entirely in
 * implementations. Only getDeviceId and isConnected declare checked exceptions. Several methods
 * take HashMap or raw List arguments, and the interface does not settle who owns them.
 */
package app.cdkey;

import android.content.Context;
import android.view.MotionEvent;

import androidx.lifecycle.LifecycleOwner;

import app.core.ad.model.AdRequest;
import app.core.log.services.stats.callback.StatsListener;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AdCallback {
    void init();

    void start();

    boolean isAllowed(String id);

    void refresh();

    /**
     * Size, severity and category are all ints, so a call with them swapped still compiles; keep
     * the order source, size, severity, category.
     */
    void scheduleJob(String source, int size, int severity, int category);

    void setUserId(String userId);

    void reset();

    String getTextAt(int index);

    String getReferrer();

    int getCount();

    int measure(String text);

    void save();

    void setSize(int width, int height);

    void update();

    void clear();

    void setDelay(String key, int value, float duration);

    void setTimeout(long timeout);

    void commit();

    /**
     * Both arguments are ints, so index and position can be swapped without a compile error; index
     * comes first.
     */
    void moveTo(int index, int position);

    void setCookie(String name, String value);

    void close();

    boolean hasKey(String key);

    boolean contains(String value);

    void cancel();

    void setSource(String source);

    void setName(String name);

    /**
     * Doubles and ints alternate as amount, currency, quantity, discount, rating; an int passed
     * where discount belongs widens silently to double, so the compiler will not catch a shifted
     * argument.
     */
    void logValues(double amount, String currency, int quantity, double discount, int rating);

    String getLastValue();

    void handleResponse(String response);

    void clearState();

    String getNetworkType();

    int getRetryCount();

    /**
     * The list uses the raw Map type and the method returns Object, so callers must cast the
     * result and get no compile-time check on the map entries.
     */
    Object queryList(String key, List<Map> args);

    String getErrorText();

    void removeItem(String key);

    void requestData(int code, int count);

    void applyHeader(String key, String value);

    void setSessionId(String sessionId);

    void sync();

    int getFlags();

    void setBaseUrl(String url);

    void setAdId(String adId);

    void setMode(String mode);

    void setLabel(String label);

    void setCategory(String category);

    void show();

    void hide();

    void put(String key, String value);

    void lock();

    /**
     * The price is a String rather than a number, so the caller must send it in whatever format
     * the implementation parses.
     */
    void trackPurchase(String orderId, String productName, String currency, String productPrice, String transactionId, int productQuantity);

    void unlock();

    /**
     * This returns an int while setMode takes a String, so the two do not form a plain getter and
     * setter pair.
     */
    int getMode();

    void setTitle(String title);

    void setRating(String type, int position, float value);

    void setPrefix(String prefix);

    void resume();

    /**
     * Eight positional arguments, six of them Strings; position is the only thing matching a value
     * to its meaning, so keep the declared order at every call site.
     */
    void recordLaunch(String type, int count, String key, String action, int remaining, String extra, String label, String value);

    void pause();

    /**
     * Event, method, code and size are all ints, and status, body and error are all Strings, so
     * swapped values within either group still compile.
     */
    void recordRequest(int event, String requestUrl, int method, int code, int size, String status, String body, String error);

    void setBrand(String brand, String model);

    void setPlacement(String placement);

    void setLevel(int level);

    String getVersion();

    /**
     * This returns void, so the ad result can only reach the caller through the supplied callback;
     * preload and fetchAd share the same int type plus callback shape.
     */
    void requestAd(int type, AdManager.Callback callback);

    boolean isValid(String token, int timeout);

    void setUnit(String unit);

    String getDeviceModel();

    String getHost();

    void reportError();

    boolean isRunning();

    boolean isAvailable();

    void finish();

    void notifyChange(String value);

    void validate();

    /**
     * This takes the concrete HashMap type, so a caller holding another Map implementation must
     * copy it into a HashMap first.
     */
    void setCustomFields(HashMap<String, String> fields);

    String resolveValue(String key);

    String getBuildTag();

    void setUserName(String userName);

    void logSize(String key, int width, int height, int left, int top, int type);

    void showDialog(String text, int start, int end, String extra);

    void setRetryCount(int count);

    void recordEvent(String name, int length, int duration, int value);

    void setDebug(boolean debug);

    int getIndex();

    /**
     * Region comes before code; both are ints, so reversing them still compiles.
     */
    String formatCode(int region, int code);

    void saveSetting(String key, String value, boolean enabled);

    void storeValue(String key, String value);

    String getLabelAt(int index);

    void reconnect();

    void restore();

    String getSummary();

    void setMeta(String key, String value);

    void refreshUi();

    /**
     * Nine positional arguments; title, action, label, category, extra and url are all Strings, so
     * their order must be kept exactly.
     */
    void record(String title, String action, int code, String label, String category, String extra, int version, int result, String url);

    void syncState();

    void flush();

    boolean isOnline();

    void setFlags(int flags);

    void setScore(String key, String name, float value);

    /**
     * The signature does not say who closes the stream, so check the implementation before closing
     * it or reusing it after the call.
     */
    String readStream(BufferedInputStream input);

    void logPair(String first, String second);

    boolean hasPermission(String permission);

    void setLogging(boolean enabled);

    void openPage(String url);

    String getDeviceToken();

    String getLocale();

    void track(String action, int value, String label);

    void stopTimer();

    String getContent();

    String getEnvironment();

    void setAlpha(int index, float alpha);

    void concat(String name, String action, String content);

    void startTimer();

    void connect();

    void disconnect();

    boolean isLocked();

    void sendData(int action, HashMap<String, String> data);

    boolean isSupported(String id);

    void setDomainCookie(String domain, String value);

    String findValue(String key);

    String getLocaleCode();

    String getLanguageCode();

    void logMetric(String id, int count, double value, int multiplier);

    boolean isEnabled(String key);

    void clearCache();

    void sendMessage(int what, int arg, String text);

    void clearAll();

    void updateField(String name, String value);

    void reload();

    void setWeight(String key, int level, double value);

    /**
     * Thirteen positional arguments. reportAll shares the first nine in the same order but takes a
     * params map in tenth place, so the two are easy to confuse when switching between them.
     */
    void reportFull(int code, String name, String type, String key, String value, int width, int height, int count, int state,
            String label, String extra, String source, String target);

    void submit(String url, HashMap<String, String> params, int count);

    void showLoading();

    /**
     * These are the checked exceptions thrown by java.lang.reflect.Method.invoke, so every caller
     * must catch or rethrow IllegalAccessException and InvocationTargetException.
     */
    String getDeviceId() throws IllegalAccessException, InvocationTargetException;

    void setStyle(int width, int height);

    void notifyId(int index, String channelId, int level);

    void reportExtras(HashMap<String, String> params, String id, int configId, String name, int type);

    String getRegion();

    void tick();

    void setStatus(boolean available, String text);

    void setGrid(int row, int column, int span, String value);

    boolean isFirstRun();

    void preload(int type, AdManager.Callback callback);

    /**
     * Latitude comes before longitude; swapping them still compiles because both are doubles.
     */
    void setGeoPoint(double lat, double lon, int region);

    /**
     * Language comes first and country second; both are Strings, so the order is not checked.
     */
    void setLocale(String language, String country);

    void setDeviceToken(String token);

    void submitForm(String url, HashMap<String, String> params);

    void query(String key, String value, AdManager.Callback callback);

    void display(String message);

    String getUserId();

    void setNamedValue(String name, String value);

    /**
     * Width is the only numeric argument among seven and the rest are Strings, so order is the
     * only guard against mixing them up.
     */
    void recordSale(String scheme, String country, String serverId, float width, String logo, String description, String title);

    void d(String tag, String message);

    /**
     * This returns void, unlike View.dispatchTouchEvent, so an implementation cannot report
     * whether it consumed the event.
     */
    void dispatchTouchEvent(MotionEvent event);

    String getAppKey();

    String getAppName();

    String getChannel();

    String getImsi();

    String getIp();

    String getOaid();

    /**
     * Twelve positional arguments mixing Strings and ints; check each position against the
     * declaration when calling.
     */
    void reportFullEvent(String name, int state, String source, int id, String tag, int channel, String groupId, String label, int status, String code,
            String extra, int count);

    void saveCredentials(String id, String name, String token, String extra);

    /**
     * Offsets follow the left, top, right, bottom order used by Android's own margin APIs.
     */
    void setMargins(String id, int left, int top, int right, int bottom);

    void setVersion(String version);

    boolean isDebug();

    void resetAll();

    HashMap<String, String> getAllParams();

    void setAppVersion(String version);

    void setRegion(String region);

    boolean isReady(AdRequest request);

    void setToken(String token);

    void setApiKey(String apiKey);

    void showMessage(String message, int code, String extra);

    int getCacheSize();

    /**
     * Like getDeviceId, this can fail with reflection's checked exceptions, which callers must
     * handle besides reading the boolean.
     */
    boolean isConnected() throws IllegalAccessException, InvocationTargetException;

    void registerListener(StatsListener listener);

    String getLocalPath(String fileName);

    String getSessionId();

    void setHeader(String key, String value);

    void refreshConfig();

    void sendEvent(int type, int code, int value, String data);

    void setNamespace(String namespace);

    void setSecure(boolean secure, String tag);

    void logEvent(String type, String category, String id, String name);

    void setAutoPlay(boolean enabled);

    void removeTag(String tag);

    void addToQueue(String name);

    void setClientId(String clientId);

    void reportStatus(int type, int code, String period, String amount, int count, String id, String state, String result);

    void fetchAd(int type, AdManager.Callback callback);

    void handleAction(String action);

    boolean isShowing();

    void setColor(int status, String color);

    void setMaxSize(int size);

    String formatText(String value);

    void setProxy(String proxy);

    boolean hasNetwork();

    void logCode(int code, String message);

    void dismiss();

    void enableTrace(String value);

    String getToken();

    boolean isDarkMode();

    void flushQueue();

    void stop();

    void setCacheKey(String key);

    void setListener(AdManager.Listener listener);

    void dismissAll();

    void setDuration(String key, int value, double scale);

    /**
     * Nine positional arguments; type, code and count are ints and the other six are Strings, so
     * keep their order.
     */
    void reportBanner(int type, int code, String name, String label, int count, String source, String target, String extra, String data);

    boolean isCancelled();

    void removeCache(String key);

    void ready();

    void setEnvironment(String environment);

    String lookup(String code);

    /**
     * The previous value comes first and the new value second.
     */
    void setZoom(int oldValue, int newValue);

    int getErrorCode();

    void removeHeader(String key);

    void clearHistory();

    void reportProgress(String key, String message, float progress);

    void setFooter(String footer);

    void setEventHandler(AdManager.EventHandler handler);

    void setRatio(double ratio, int height);

    int getPageSize();

    void setBanner(String image, String title, String subtitle, String background, String imageUrl);

    void setSlot(String slot);

    String joinPath(String left, String right);

    /**
     * EventType, flag, count and total are ints, and the params map sits sixth, before packageName
     * and appId.
     */
    void reportPlacement(int eventType, String eventName, int flag, int count, int total, HashMap<String, String> params, String packageName, String appId);

    void register();

    int getStatus();

    String getAppVersion();

    void loadData(String path, String host, String type, String token);

    void openSettings();

    void logCrash(String error, String message, String column, String errorId);

    String getString(String key);

    void sendCode(int code, String message);

    void mergeFrom(String source, String format);

    String getSessionKey();

    void reportDetail(String name, int code, String label, String source, int count, String target, String extra, String data, String tag);

    void shareKey();

    int indexOf(String text);

    void setSubtitle(String text);

    boolean isToastShown();

    void lookupName(String name);

    void resetState();

    void setSlotIndex(String slot, int index);

    void setPageSize(int size);

    /**
     * These six methods share the names and LifecycleOwner parameter of androidx
     * DefaultLifecycleObserver, but the interface does not extend it. An implementation therefore
     * gets no lifecycle events unless something calls these methods directly, or it also
     * implements that observer and is registered.
     */
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void resetUser();

    String getUserName();

    void setMessage(String message);

    void refreshAll();

    void finishAll();

    void setBackgroundColor(String color);

    void setTheme(int id);

    void saveThemeName(String key, String name);

    void showAd();

    void scheduleRefresh(boolean enabled, long delayMs);

    void setAppId(String appId);

    void setCarrier(String carrier);

    String combine(String first, String second);

    void attach(Context context);

    void putFloat(String key, float value);

    void putString(String key, String value);

    void showNotice(String title, int start, int delay, String description);

    void setUserAgent(String userAgent);

    void setNetworkTag(String tag);

    String getTitle();

    void clearHeaders();

    void setOrientation(int orientation);

    boolean hasFlag(int flag);

    long getTimestamp();

    void setImsi(String imsi);

    void setDeviceId(String deviceId);

    void remove(String key);

    String getCategory();

    void setHeaders(HashMap<String, String> headers);

    /**
     * The params map sits in tenth place, where reportFull has the String label, so calls to the
     * two are not interchangeable.
     */
    void reportAll(int code, String name, String type, String key, String value, int width, int height, int count, int state,
            HashMap<String, String> params, String label, String extra, String source);

    String getStatusText();

    void setIconRes(int iconRes);

    void setSoundUrl(String url);

    void storePreference(String key, String value);

    void connectSync();

    String wrapText(String text);

    String getSessionToken();

    /**
     * The float score sits between the String label and the int count.
     */
    void reportScore(int id, String key, String label, float score, int count);

    String getItemText(int index, String itemId);

    void sendText(String text, String type);

    void disconnectAll();

    int getLevel();

    String getPlatform();

    void setOffset(String key, int index, float offset);

    void setToastAttached(boolean attached);

    void addRecord(String path, String key, String value);

    void openSession(String sessionId);

    void onInit();

    void setBounds(int width, int height);

    void deleteFile(String path);

    void putExtras(HashMap<String, String> extras);

    String getAppId();

    String getBaseUrl();

    void setClientName(String name);

    void restart();

    void append(String key, String value);

    String joinText(String first, String second);

    String buildUrl(String type);

    void reconnectSync();

    void setDebugTag(String tag);

    void setCount(int count);

    void onFailure();

    int getState();

    void disconnectSync();

    void setPlacementId(String id);
}

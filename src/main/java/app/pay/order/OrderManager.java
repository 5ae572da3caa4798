/*
 * Singleton for pay-order state kept on the device and on an order server. Order numbers live in
 * SharedPreferences as string sets, one per list key, and key listeners live in memory. The
 * lost-order check is owed by increaseRetry, scheduled by retryLater, dropped by release and run
 * by checkLostOrders. checkLostOrders fetches on TaskExecutor and delivers on the main thread
 * through MainHandler. Server calls are plain GETs to the URL held in a system property, and every
 * server path returns quietly when that property is empty.
 */
package app.pay.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.callback3.SessionCallback;
import app.net.request.SdkCore;
import app.pages.model.ItemDetail;
import app.pages.model.PageDetails;
import app.pages.model.PageSummary;
import app.pay.order.model.PayOrder;
import app.task.executor.TaskExecutor;

/**
 * The app's order bookkeeping: named lists of order numbers kept in the preferences, per-key order listeners, the
 * order-status queries to the game's order server, and the lost-order check that hands delivered orders back to
 * the pay layer. The server is the setting {@link #SERVER_SETTING}; without it no order is checked.
 */
public class OrderManager {
    /**
     * Read with System.getProperty, not from the preferences; an unset or empty property turns off
     * all server use.
     */
    public static final String SERVER_SETTING = "pay.order.server";
    private static final String TAG = "OrderManager";
    /**
     * Milliseconds between retryLater and the check it posts.
     */
    private static final long RETRY_DELAY = 2000L;
    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static OrderManager instance;

    private SharedPreferences prefs;
    private ResultListener listener;
    /**
     * Copy-on-write, so the main thread can iterate it while another thread adds; addListener
     * skips nulls and duplicates.
     */
    private final List<SessionCallback> sessionCallbacks = new CopyOnWriteArrayList<>();
    private final HashMap<String, List<PageSummary>> keyListeners = new HashMap<>();
    /**
     * Number of checks still owed; release adds one back when it cancels a pending check.
     */
    private int retries;
    /**
     * True from retryLater until the posted check runs or release cancels it, so at most one check
     * is pending at a time.
     */
    private boolean checkDue;
    /**
     * A single Runnable instance, so release can remove exactly the one that retryLater posted.
     */
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkLostOrders();
        }
    };

    /** Told each order that the lost-order check finds delivered. */
    public interface ResultListener {
        void onResult(ItemDetail item, PageDetails page);
    }

    /** Told the order of a pay prompt that the player closed. */
    public interface OrderCallback {
        void onResult(PayOrder order);
    }

    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Uses the application context, so the preferences never hold an activity.
        prefs = context.getApplicationContext().getSharedPreferences("pay_orders", Context.MODE_PRIVATE);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void addListener(SessionCallback callback) {
        if (callback != null && !sessionCallbacks.contains(callback)) {
            sessionCallbacks.add(callback);
        }
    }

    // ---- named lists of order numbers

    private SharedPreferences prefs() {
        if (prefs == null) {
            // Falls back to SdkCore's context when init was never called.
            init(SdkCore.getInstance().getContext());
        }
        return prefs;
    }

    private synchronized Set<String> list(String key) {
        // Returns a copy because the set from getStringSet must not be changed; callers may modify
        // the copy freely.
        return new HashSet<>(prefs().getStringSet(key, new HashSet<String>()));
    }

    /**
     * Synchronized, like list, so two concurrent adds to the same key cannot overwrite each
     * other's read-modify-write.
     */
    private synchronized void update(String key, String value, boolean add) {
        Set<String> values = list(key);
        // Writes only when the set changed; e.g. adding an order number that is already present
        // writes nothing. apply saves in the background.
        if (add ? values.add(value) : values.remove(value)) {
            prefs().edit().putStringSet(key, values).apply();
        }
    }

    public boolean containsValue(String key, String value) {
        return list(key).contains(value);
    }

    public void saveToList(String key, String value) {
        update(key, value, true);
    }

    public void removeFromList(String key, String value) {
        update(key, value, false);
    }

    // ---- order listeners by key: each names an order (name) and what it waits for (url)

    public synchronized void addKeyListener(String key, PageSummary summary) {
        List<PageSummary> summaries = keyListeners.get(key);
        if (summaries == null) {
            summaries = new ArrayList<>();
            keyListeners.put(key, summaries);
        }
        // Duplicates are kept; findListener returns the first summary with a matching name.
        summaries.add(summary);
    }

    public synchronized PageSummary findListener(String key, String name) {
        List<PageSummary> summaries = keyListeners.get(key);
        if (summaries != null) {
            for (PageSummary summary : summaries) {
                // TextUtils.equals treats two nulls as equal, so a null name matches a summary
                // whose name is null.
                if (TextUtils.equals(summary.getName(), name)) {
                    return summary;
                }
            }
        }
        return null;
    }

    public synchronized void removeKeyListener(String key, String url) {
        List<PageSummary> summaries = keyListeners.get(key);
        if (summaries != null) {
            for (Iterator<PageSummary> it = summaries.iterator(); it.hasNext(); ) {
                // Matches by url rather than by name, as findListener does, and removes every
                // match, not only the first.
                if (TextUtils.equals(it.next().getUrl(), url)) {
                    it.remove();
                }
            }
        }
    }

    // ---- the lost-order check

    /** Whether a lost-order check is waiting to run. */
    public synchronized boolean isCheckDue() {
        return checkDue;
    }

    /** One more lost-order check is wanted (an order went to an outside wallet). */
    public synchronized void increaseRetry() {
        // Not capped; each call owes one more check.
        retries++;
    }

    /** Runs a wanted lost-order check a little later (the game is back in front). */
    public synchronized void retryLater() {
        // Needs an owed check, no check already pending and a set server; e.g. with retries at 2,
        // one check runs now and 1 is left for the next return to the front.
        if (retries > 0 && !checkDue && DeviceInfoUtils.isEnabled()) {
            retries--;
            checkDue = true;
            MainHandler.postDelayed(check, RETRY_DELAY);
        }
    }

    /** Drops a check that has not run yet (the game went to the background). */
    public synchronized void release() {
        if (checkDue) {
            checkDue = false;
            // The cancelled check is counted as owed again, so a later retryLater schedules it
            // once more.
            retries++;
            MainHandler.getHandler().removeCallbacks(check);
        }
    }

    /** Asks the server for the orders it delivered; each is handed to the listener and the session callbacks. */
    public void checkLostOrders() {
        synchronized (this) {
            // Cleared first, even when the server is not set, so retryLater can post again.
            checkDue = false;
        }
        if (!DeviceInfoUtils.isEnabled()) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread; any failure or non-200 answer gives null, and the
                // check ends without calling anyone.
                final JSONObject answer = get("/order/lost");
                final JSONArray orders = answer == null ? null : answer.optJSONArray("orders");
                if (orders == null) {
                    return;
                }
                // Callbacks run on the main thread; for each order, the listener is called first
                // and then every session callback.
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < orders.length(); i++) {
                            JSONObject order = orders.optJSONObject(i);
                            // Entries that are not JSON objects are skipped.
                            if (order == null) {
                                continue;
                            }
                            ItemDetail item = toItem(order);
                            PageDetails page = toPage(order);
                            if (listener != null) {
                                listener.onResult(item, page);
                            }
                            for (SessionCallback callback : sessionCallbacks) {
                                callback.onSessionUpdated(item, page);
                            }
                        }
                    }
                });
            }
        });
    }

    /** Asks the server whether the order was delivered; the answer goes to the callback and the session callbacks. */
    public void queryOrderStatus(final String orderId, final SessionCallback callback) {
        if (!DeviceInfoUtils.isEnabled()) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer;
                try {
                    // The id is URL-encoded as UTF-8; e.g. "A B" is sent as "A+B".
                    answer = get("/order/status?id=" + URLEncoder.encode(orderId, "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    return;
                }
                if (answer == null) {
                    return;
                }
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ItemDetail item = toItem(answer);
                        PageDetails page = toPage(answer);
                        if (callback != null) {
                            callback.onSessionUpdated(item, page);
                        }
                        for (SessionCallback session : sessionCallbacks) {
                            // The caller's callback was already called above, so it is skipped
                            // here even if it is also registered.
                            if (session != callback) {
                                session.onSessionUpdated(item, page);
                            }
                        }
                    }
                });
            }
        });
    }

    /** An order as the server tells it: delivered or not, and the list it was kept in. */
    static ItemDetail toItem(JSONObject order) {
        // A missing field reads as false or as an empty string.
        return new ItemDetail.Builder().setVisible(order.optBoolean("delivered"))
                .setTitle(order.optString("list", "")).build();
    }

    /** The order's number (chapter), amount in fen (summary), pay type (category) and product (author). */
    static PageDetails toPage(JSONObject order) {
        PageDetails page = new PageDetails(order.optString("orderId", ""));
        // optInt gives 0 for a missing or unparseable amount, so the summary is then "0";
        // DeviceInfoUtils.toReportInfo turns it back into an int.
        page.setSummary(String.valueOf(order.optInt("amount")));
        page.setCategory(String.valueOf(order.optInt("payType")));
        page.setAuthorName(order.optString("product", ""));
        return page;
    }

    static String serverUrl() {
        // Empty when the property is unset.
        return System.getProperty(SERVER_SETTING, "");
    }

    private static JSONObject get(String path) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl() + path).openConnection();
            // Ten-second connect and read timeouts limit how long a background task waits.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Only a 200 response body is parsed; any other code gives null.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is read fully and decoded as UTF-8; text that is not JSON throws and is
            // caught below.
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            Logger.logTrace(TAG, "order server: " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return for a non-200 code.
                connection.disconnect();
            }
        }
    }

    // ---- the pay prompt

    /** The prompt for the order's amount and product; closing it with back ends the order as cancelled. */
    public PromptDialog createDialog(final PayOrder order, final OrderCallback callback) {
        // The dialog is built on the top activity that SdkCore holds at call time.
        Activity activity = SdkCore.getInstance().getActivity();
        // The amount shown is the order's errCode and the product is its sign, the fields that
        // DeviceInfoUtils.toReportInfo filled from summary and author.
        PromptDialog dialog = new PromptDialog(activity, order.getErrCode(), order.getSign());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Status 2 marks a cancelled order, and the same order object is handed back to
                // the callback.
                order.setStatus(2);
                callback.onResult(order);
            }
        });
        return dialog;
    }
}

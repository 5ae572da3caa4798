/*
 * Checks whether the current network can complete an HTTP probe to a configured URL, and caches
 * the result against a network identity (Wi-Fi SSID, or SIM operator digits as a fallback). There
 * are two singletons: kind 1 probes only over connected Wi-Fi and never over mobile data, and kind
 * 2 probes on any network; the kind is also passed as the proxy type when a connection is opened.
 * isNetworkReady starts startCheck when the identity changed or the last result was not success,
 * then waits on lock for up to 5 seconds for the worker to publish state. probeWithRetries loops
 * over openConnection and readResponse, and handleRedirect throws RedirectException to restart the
 * loop against a resolved Location.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.HttpConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

@SuppressWarnings({"PMD.AvoidThrowingRawExceptionTypes","PMD.AvoidFieldNameMatchingMethodName",
        "PMD.AvoidPrintStackTrace","PMD.AvoidTryOnResource","PMD.AvoidPrivateWildcards","PMD.AvoidUninitializedVariable"})
public class NetworkProbe {

    private static final int STATE_NONE = 0;

    // Same value as STATE_NONE, so an instance that has never run a check counts as idle for
    // startIfIdle.
    public static final int STATE_IDLE = 0;

    private static final int STATE_RUNNING = 1;

    private static final int STATE_FAILED = 2;

    private static final int STATE_SUCCEEDED = 3;

    // Guards the handoff between the worker that publishes state and networkId and the callers
    // waiting in isNetworkReady.
    private final Object lock = new Object();

    // Null means not yet resolved. An empty string means no URL is configured, which makes every
    // later check fail without looking at the config again.
    public String probeUrl = null;

    private static NetworkProbe sInstance = null;

    private static NetworkProbe sAltInstance = null;

    private static final int TIMEOUT_MS = 6000;

    // Only the SocketTimeoutException branch counts against this limit; redirects are bounded by
    // the loop cap of 10 and by MAX_REDIRECTS.
    private static final int MAX_RETRIES = 3;

    // 最大重定向次数
    public static final int MAX_REDIRECTS = 7;

    private int kind;

    // Volatile because it is read outside lock by isNetworkReady, startIfIdle and startCheck.
    private volatile int state = STATE_NONE;

    // Identity recorded at the end of the last finished check; isNetworkReady compares it with the
    // current identity to decide whether the cached result still applies.
    private String networkId = null;

    private static final int MAX_SIM_DIGITS = 6;

    // Each entry is compiled case-insensitively and searched in a 200/204 body; the body counts as
    // success only if one of them finds a match.
    private static final String[] PORTAL_PATTERNS = {

    };

    public static final String SHARED_STRING = StringDecoder.decode(new byte[]{}, 24);

    private static final String RESERVED_STRING = StringDecoder.decode(new byte[]{}, 209);

    private static final String SPARE_STRING = StringDecryptor.decrypt(new byte[]{}, 30);

    // When the reflected property differs from the expected constant, probeUrl is preset here, so
    // checkConnection skips the ConfigCache lookup; if the lookup fails, the default value is
    // compared instead.
    private NetworkProbe(int kind) {
        this.kind = kind;
        String propValue = lookupByReflection(
                StringDecoder.decode(new byte[]{}, 185),
                StringDecoder.decode(new byte[]{}, 107));
        if (!propValue.equals(StringDecryptor.decrypt(new byte[]{}, 42))) {
            this.probeUrl = StringDecryptor.decrypt(new byte[]{}, 191);
        }
    }

    // Per-probe mutable record carried across loop iterations of probeWithRetries; redirects are
    // resolved against originalUrl, while currentUrl is the URL to open next.
    public static class ProbeState {

        public String currentUrl;

        public int redirectCount;

        public String originalUrl;

        private ProbeState() {
        }

    }

    // Extends Throwable rather than Exception, so the IOException handlers in readResponse and the
    // catch (Exception) in probeWithRetries do not absorb it; only the dedicated catch in
    // probeWithRetries handles it.
    public static class RedirectException extends Throwable {

        private RedirectException() {
        }

    }

    // Lazily creates the kind 1 instance under the class lock, with a second null check inside so
    // that two racing callers create only one.
    public static NetworkProbe getInstance() {
        if (sInstance == null) {
            synchronized (NetworkProbe.class) {
                if (sInstance == null) {
                    sInstance = new NetworkProbe(1);
                }
            }
        }

        return sInstance;
    }

    public static NetworkProbe getAltInstance() {
        if (sAltInstance == null) {
            synchronized (NetworkProbe.class) {
                if (sAltInstance == null) {
                    sAltInstance = new NetworkProbe(2);
                }
            }
        }

        return sAltInstance;
    }

    // Returns false at once if DownloadManager is not initialised. Example: cached networkId "A",
    // current SSID "B" → a new check starts; if it has not finished after 5 s, the method returns
    // false because state is still RUNNING.
    public boolean isNetworkReady(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }

        final String id = resolveNetworkId(context);

        if (networkId == null || !networkId.equals(id)
                || state != STATE_SUCCEEDED) {
            startCheck(context);

            synchronized (lock) {
                // The test runs under the same lock the worker holds while setting state and
                // calling notifyAll, so a result published before this point is seen and no wait
                // happens; after an inline check on a non-main thread, state is already final.
                if (!(state == STATE_FAILED || state == STATE_SUCCEEDED)) {
                    try {
                        // An interrupt is only logged; state is read as-is afterwards.
                        lock.wait(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        final boolean ready = state == STATE_SUCCEEDED;
        return ready;
    }

    // A non-empty SSID wins; otherwise the SIM code, which is "0" when no operator is available,
    // or null when context is null.
    private String resolveNetworkId(Context context) {
        String id = getWifiSsid(context);
        // if wifi not ready, get sim code
        if (TextUtils.isEmpty(id)) {
            id = getSimCode(context);
        }

        return id;
    }

    // Returns null for a null context, a missing service, no active network, a non-Wi-Fi network,
    // or any exception.
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }

        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(StringDecryptor.decrypt(new byte[]{}, 159));
            if (cm == null) {
                return null;
            }
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return null;
            }
            int type = networkInfo.getType();
            if (ConnectivityManager.TYPE_WIFI == type) {
                WifiManager wifiManager = (WifiManager) context
                        .getApplicationContext().getSystemService(
                                StringDecryptor.decrypt(new byte[]{}, 237));
                if (wifiManager == null) {
                    return null;
                }
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo == null) {
                    return null;
                }
                return wifiInfo.getSSID();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // Keeps the first run of digits within the first six characters, skipping leading non-digits.
    // Examples: "46001" → "46001"; "4600X12" → "4600" (stops at X); "A12345" → "12345". Operators
    // shorter than 5 characters give "0".
    private String getSimCode(Context context) {
        if (context == null) {
            return null;
        }

        try {
            TelephonyManager telMgr = (TelephonyManager) context
                    .getSystemService(StringDecryptor.decrypt(new byte[]{103, 117, 113, 70, 54, 52, 52, 61, 10}, 242));
            if (telMgr == null) {
                return String.valueOf(0);
            }

            String operator = telMgr.getSimOperator();
            if (operator == null || operator.length() < 5) {
                return String.valueOf(0);
            }

            StringBuilder sb = new StringBuilder();
            try {
                int len = operator.length();
                if (len > MAX_SIM_DIGITS) {
                    len = MAX_SIM_DIGITS;
                }

                for (int i = 0; i < len; ++i) {
                    char c = operator.charAt(i);
                    if (Character.isDigit(c)) {
                        sb.append(operator.charAt(i));
                    } else if (sb.length() > 0) {
                        break;
                    }
                }

                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return String.valueOf(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // Because STATE_IDLE equals STATE_NONE, this starts a check only on an instance that has never
    // run one; after a check, state is FAILED or SUCCEEDED and this does nothing.
    public void startIfIdle(final Context context) {
        if (state == STATE_IDLE) {
            startCheck(context);
        }
    }

    public void startCheck(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }

        if (state == STATE_RUNNING) {
            VLog.i(StringDecryptor.decrypt(new byte[]{}, 252),
                    StringDecryptor.decrypt(new byte[]{}, 162) + kind);
            return;
        }

        // Set before dispatch so that later callers see RUNNING and return early instead of
        // starting a second probe.
        state = STATE_RUNNING;
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // The network call runs outside lock, so waiters are not blocked while the probe
                // runs.
                final boolean ready = checkConnection(context, kind);
                synchronized (lock) {
                    state = ready ? STATE_SUCCEEDED : STATE_FAILED;
                    // Identity is read after the probe and stored together with its result, so the
                    // cached answer belongs to the network present when the check ended.
                    networkId = resolveNetworkId(context);
                    VLog.i(StringDecryptor.decrypt(new byte[]{}, 112),
                            StringDecoder.decode(new byte[]{}, 48) + networkId
                                    + StringDecoder.decode(new byte[]{}, 26) + state);

                    lock.notifyAll();
                }
            }
        };

        // On the main looper the work is posted to ThreadManager, since Android forbids network
        // calls on the main thread. On any other thread it runs inline and the caller blocks until
        // the probe ends.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().post(runnable,
                    StringDecryptor.decrypt(new byte[]{}, 166));
        } else {
            runnable.run();
        }
    }

    // Builds probeUrl once from the ConfigCache entry wrapped in a fixed prefix and suffix; a
    // missing entry stores "", so every later call returns false here.
    private boolean checkConnection(Context context, int connType) {
        // get probe url
        if (probeUrl == null) {
            final String urls = ConfigCache.getInstance().get(StringDecryptor.decrypt(new byte[]{}, 253), null);
            if (null == urls) {
                probeUrl = "";
            } else {
                probeUrl = StringDecoder.decode(new byte[]{}, 27)
                        + urls + StringDecryptor.decrypt(new byte[]{}, 79);
            }
        }
        if (TextUtils.isEmpty(probeUrl)) {
            return false;
        }

        // kind 2 probes regardless of the active network
        if (connType == 2) {
            return probeWithRetries(connType);
        }

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(StringDecryptor.decrypt(new byte[]{}, 145));
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Mobile data is rejected before the Wi-Fi test, so kind 1 never generates traffic on a
        // cellular connection.
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // no probe on mobile data
            return false;
        }

        if (info != null && info.getState() == NetworkInfo.State.CONNECTED
                && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return probeWithRetries(connType);
        } else {
            return false;
        }
    }

    // The local ProbeState named state shadows the state field; here it means the redirect
    // tracker. Example: two redirects and then a 200 take three iterations; ten iterations without
    // finishing leave succeeded false.
    private boolean probeWithRetries(int connType) {
        HttpURLConnection connection = null;
        Exception ex = null;
        boolean finish = false;
        int retryCount = 0;
        ProbeState state = new ProbeState();
        state.originalUrl = state.currentUrl = probeUrl;
        boolean succeeded = false;
        while (!finish && retryCount < 10) {
            try {
                try {
                    connection = openConnection(state.currentUrl, connType);
                    if (connection == null) {
                        // A null connection from the factory ends the probe as a failure; the
                        // finally block skips disconnect.
                        return false;
                    }
                    succeeded = readResponse(state, connection);
                    finish = true;
                } catch (RedirectException e) {
                    VLog.i(StringDecryptor.decrypt(new byte[]{}, 144),
                            StringDecryptor.decrypt(new byte[]{}, 113) + retryCount);
                    retryCount++;
                } catch (SocketTimeoutException e) {
                    VLog.i(StringDecoder.decode(new byte[]{}, 90),
                            StringDecryptor.decrypt(new byte[]{}, 23) + retryCount);
                    retryCount++;
                    if (retryCount >= MAX_RETRIES) {
                        finish = true;
                        succeeded = false;
                    }
                } finally {
                    // Runs on every path, including redirects, so each iteration's connection is
                    // released before the next URL is opened.
                    if (null != connection) {
                        connection.disconnect();
                    }
                }
            } catch (Exception e) {
                ex = e;
                String exMsg = StringDecryptor.decrypt(new byte[]{}, 168);
                exMsg += ex;
                VLog.i(StringDecryptor.decrypt(new byte[]{}, 136), exMsg);
                ex.printStackTrace();
                succeeded = false;
                break;
            }
        }

        String msg = StringDecryptor.decrypt(new byte[]{}, 182) + succeeded
                + StringDecoder.decode(new byte[]{}, 127) + kind;
        VLog.i(StringDecoder.decode(new byte[]{}, 211), msg);

        return succeeded;
    }

    // The connection comes from HttpConnectionFactory with proxyType set to kind; a null result is
    // passed through for the caller to treat as failure. Connect and read timeouts are 6 s each.
    private HttpURLConnection openConnection(String url, int proxyType) throws IOException {
        // open connection
        final URL connectURL = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) HttpConnectionFactory.getInstance()
                .openConnection(connectURL, null, proxyType);
        if (connection == null) {
            return null;
        }
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 16),
                StringDecryptor.decrypt(new byte[]{}, 60));
        connection.setRequestProperty(StringDecryptor.decrypt(new byte[]{}, 1),
                StringDecoder.decode(new byte[]{}, 32));
        connection.setDoOutput(true);
        connection.setDoInput(true);
        return connection;
    }



    // 200 and 204 read the body and look for a pattern match; 301, 302, 303 and 307 go to
    // handleRedirect, which may throw; any other code, or any IOException including
    // SSLPeerUnverifiedException, gives false.
    private boolean readResponse(ProbeState state, HttpURLConnection connection) throws RedirectException {
        boolean succeeded = true;
        BufferedReader reader = null;
        InputStream input = null;
        try {
            int respCode = connection.getResponseCode();
            VLog.d(StringDecoder.decode(new byte[]{}, 41),
                    StringDecryptor.decrypt(new byte[]{}, 12) + respCode);
            if (respCode == HttpURLConnection.HTTP_NO_CONTENT
                    || respCode == HttpURLConnection.HTTP_OK) {
                input = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(input,
                        StringDecoder.decode(new byte[]{}, 108)));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String str = sb.toString();
                VLog.d(StringDecoder.decode(new byte[]{}, 24),
                        StringDecoder.decode(new byte[]{}, 160) + str);
                // only a matching body counts as success
                succeeded = false;
                // An empty body, typical of a 204, stays a failure because no pattern can match
                // it.
                if (!TextUtils.isEmpty(str)) {
                    final int length = PORTAL_PATTERNS.length;
                    for (int i = 0; i < length; ++i) {
                        final Pattern p = Pattern.compile(PORTAL_PATTERNS[i],
                                Pattern.CASE_INSENSITIVE);
                        final Matcher m = p.matcher(str);
                        if (m.find()) {
                            VLog.d(StringDecryptor.decrypt(new byte[]{}, 158),
                                    StringDecoder.decode(new byte[]{}, 53) + m.group());
                            succeeded = true;
                            break;
                        }
                    }
                }
            } else {
                if (respCode == HttpURLConnection.HTTP_MOVED_PERM
                        || respCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || respCode == HttpURLConnection.HTTP_SEE_OTHER
                        || respCode == 307) {
                    // If handleRedirect returns instead of throwing (limit reached, no Location,
                    // bad URI), the probe finishes here as a failure.
                    handleRedirect(state, connection, respCode);
                }
                succeeded = false;
            }
        } catch (SSLPeerUnverifiedException e) {
            VLog.i(StringDecryptor.decrypt(new byte[]{}, 140),
                    StringDecoder.decode(new byte[]{}, 9) + e);
            succeeded = false;
        } catch (IOException e) {
            VLog.i(StringDecoder.decode(new byte[]{}, 92),
                    StringDecryptor.decrypt(new byte[]{}, 157) + e);
            e.printStackTrace();
            succeeded = false;
        } finally {
            // Input and reader are closed separately, each in its own try, so a failure closing
            // one still lets the other close.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return succeeded;
    }

    // Throws only after a usable Location is resolved; it resolves against originalUrl, so a
    // relative Location such as /a/b keeps the first URL's scheme and host even within a redirect
    // chain.
    private void handleRedirect(ProbeState state, HttpURLConnection connection, int respCode) throws RedirectException {
        VLog.i(StringDecryptor.decrypt(new byte[]{}, 192),
                StringDecoder.decode(new byte[]{}, 45) + respCode);
        // With MAX_REDIRECTS of 7, the eighth redirect response ends the probe as a failure.
        if (state.redirectCount >= MAX_REDIRECTS) {
            return;
        }

        String location = connection.getHeaderField(StringDecryptor.decrypt(new byte[]{}, 151));
        if (!TextUtils.isEmpty(location)) {
            VLog.d(StringDecoder.decode(new byte[]{}, 225),
                    StringDecoder.decode(new byte[]{}, 180) + location);
            URI current;
            URI redirect;
            try {
                current = new URI(state.originalUrl);
                redirect = new URI(location);
                location = current.resolve(redirect).toString();
            } catch (URISyntaxException e) {
                String dbgMsg = StringDecoder.decode(new byte[]{}, 246) + location
                        + StringDecoder.decode(new byte[]{}, 69) + state.originalUrl;
                VLog.d(StringDecryptor.decrypt(new byte[]{}, 109), dbgMsg);
                return;
            }

            state.redirectCount++;
            state.currentUrl = location;

            throw new RedirectException();
        }
    }

    // Loads a class by name and calls its static one-String method with key; any Throwable, or a
    // null or empty result, yields defVal.
    private static String lookupByReflection(String key, String defVal) {
        String val;
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decrypt(new byte[]{}, 184));
            val = (String) clazz.getMethod(
                    StringDecryptor.decrypt(new byte[]{}, 91),
                    String.class).invoke(null, key);
        } catch (Throwable th) {
            th.printStackTrace();
            val = defVal;
        }

        if (val != null && val.length() != 0) {
            return val;
        } else {
            return defVal;
        }
    }
}

/*
 * Sends one ad request over HttpURLConnection and passes a 200 response to the request object for
 * parsing and dispatch; requestWithRetry repeats doRequest. doRequest first checks connectivity
 * and cancellation. For POST it builds a url-encoded body. When enabled, it may swap the URL's
 * host for an IP from a synchronous HttpDns lookup, and openConnection then changes TLS handling
 * so the certificate is checked against the original host. A failure inside the connection block
 * is logged, the streams and connection are released, and a RequestException is thrown.
 */
package com.vivo.mobilead.net;

import android.net.Uri;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.manager.AdSettings;
import com.vivo.mobilead.util.AdReportHelper;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * Executes an {@link AdRequest} over HTTP, optionally resolving the host through HttpDns.
 */
public class HttpRequestTask extends BaseRequest {
    private AdRequest params;
    private boolean useHttpDns;

    /**
     * These four values are used only to report an HttpDns lookup that returns no IPs. The
     * single-argument constructor leaves them null, but it also disables HttpDns, so that report
     * is never reached from it.
     */
    private String appKey;
    private String packageName;
    private String traceId;
    private String deviceId;

    public HttpRequestTask(AdRequest params) {
        useHttpDns = false;
        this.params = params;
    }

    /**
     * Returns the first result from doRequest and treats every RequestException, including the
     * offline and cancellation ones, as a reason to try again. A maxRetry of 0 or less makes no
     * attempt. For example, maxRetry 3 with three failures throws 40216 right after the third
     * attempt.
     */
    public Object requestWithRetry(int maxRetry) throws RequestException {

        for (int i = 0; i < maxRetry; i++) {
            DebugLog.logVerbose(StringDecryptor.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 221) + i);
            try {
                return doRequest();
            } catch (RequestException e) {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 188),
                        StringDecryptor.decode(new byte[]{}, 84));
            }
        }

        throw new RequestException(40216,
                StringDecryptor.decode(new byte[]{}, 72));
    }

    public HttpRequestTask(AdRequest params, boolean useHttpDns, String appKey, String packageName, String traceId, String deviceId) {
        this.params = params;
        this.useHttpDns = useHttpDns;
        this.appKey = appKey;
        this.packageName = packageName;
        this.traceId = traceId;
        this.deviceId = deviceId;
    }

    public Object doRequest() throws RequestException {
        // Without a context the offline check is skipped and the request goes ahead.
        if (AdSdkManager.getInstance().getContext() != null) {
            if (NetworkUtil.isOffline(AdSdkManager.getInstance().getContext())) {
                throw new RequestException(40216, StringDecryptor.decode(new byte[]{}, 251));
            }
        }
        String reqUrl = params.getUrl();
        int method = params.getType();
        // A request that is cancelled but not yet finished is refused with 402127 before any
        // connection is opened.
        if (params.isCancelled() && !params.isFinished()) {
            throw new RequestException(402127, StringDecoder.decode(new byte[]{}, 43));
        }
        String log = StringDecryptor.decode(new byte[]{}, 196) + reqUrl + StringDecryptor.decode(new byte[]{}, 173);
        DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 161), log);
        HttpURLConnection conn = null;
        OutputStream outStream = null;
        BufferedOutputStream mBFOutStream = null;
        InputStream inStream = null;
        Uri.Builder uri = new Uri.Builder();
        // POST requests carry the request params as a url-encoded body
        if (method == 2) {
            Map<String, String> headers = params.getHeaders();
            if (headers == null) {
                headers = new HashMap<>();
            }
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                uri.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // For a non-POST request the builder has no parameters, so the encoded query is null and
        // the body text becomes empty. For POST, headers {a=1, b=x y} give "a=1&b=x%20y".
        String httpParams = uri.build().getEncodedQuery();
        if (httpParams == null) {
            httpParams = "";
        }
        DebugLog.logVerbose(StringDecryptor.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 19)
                + reqUrl);
        try {
            URL url = new URL(reqUrl);
            // HttpDns is used only when this task enabled it, the AdSettings switch equals 1 and
            // the SystemUtils device check passes. Otherwise the URL is opened as given.
            if (useHttpDns && AdSettings.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
                String hostname = url.getHost();
                String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecryptor.decode(new byte[]{}, 115), hostname);
                if (ips != null && ips.length > 0) {
                    String realIp = ips[0];
                    reqUrl = reqUrl.replaceFirst(hostname, realIp);
                    conn = openConnection(reqUrl, true, hostname);
                    conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 91), hostname);
                } else {
                    // An empty or null lookup falls back to the hostname URL and reports the event
                    // on the serial thread, so the request is not held up by the report.
                    conn = openConnection(reqUrl);
                    ThreadUtils.executeSerial(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReportHelper.reportEvent(appKey, packageName, traceId, deviceId);
                        }
                    });
                }
            } else {
                conn = openConnection(reqUrl);
            }
            // Connect and read are each limited to 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (method == 2) {
                conn.setDoOutput(true);
                // The length is declared before the body is written, so the body is streamed
                // without chunking. It must equal the number of bytes written below.
                conn.setFixedLengthStreamingMode(httpParams.getBytes().length);
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 200));

                outStream = conn.getOutputStream();
                mBFOutStream = new BufferedOutputStream(outStream);
                mBFOutStream.write(httpParams.getBytes(params.getContentType()));
                mBFOutStream.flush();
                // The streams are closed and set to null here so the finally block does not close
                // them a second time.
                mBFOutStream.close();
                mBFOutStream = null;
                outStream.close();
                outStream = null;
            } else if (method == 1) {
                conn.setRequestMethod(StringDecryptor.decode(new byte[]{}, 154));

            }
            // Reading the header fields makes the connection send the request and wait for the
            // response, so this is where network errors surface.
            Map<String, String> responseHeaders = HttpUtils.flattenHeaders(conn.getHeaderFields());
            DebugLog.logVerbose(StringDecryptor.decode(new byte[]{}, 37),
                    StringDecryptor.decode(new byte[]{}, 139) + conn.getResponseCode());
            Object object;
            // Only status 200 is parsed. Any other code is logged and falls through to the final
            // 40216 throw.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inStream = conn.getInputStream();
                HttpResponse response = new HttpResponse(inStream, responseHeaders);
                try {
                    object = params.parse(response);
                    // A null parse result is still returned, but it is not dispatched.
                    if (object != null) {
                        params.dispatch(object);
                    }
                    return object;
                } catch (RequestException e) {
                    throw e;
                }
            }
            DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 53),
                    StringDecryptor.decode(new byte[]{}, 232) + false);
        } catch (EOFException e) {
            DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 217),
                    StringDecryptor.decode(new byte[]{}, 150), e);
        } catch (IOException e) {
            DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 251),
                    StringDecryptor.decode(new byte[]{}, 114), e);
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 233),
                    StringDecoder.decode(new byte[]{}, 165), e);
        } finally {
            // Each stream is closed in its own try, so a failing close does not stop the later
            // ones or the disconnect.
            try {
                if (mBFOutStream != null) {
                    mBFOutStream.close();
                }
            } catch (Exception e) {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 210), StringDecryptor.decode(new byte[]{}, 234) + e);
            }
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (Exception e) {
                DebugLog.logDebug(StringDecryptor.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 234) + e);
            }
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception e) {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 83) + e);
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached after any non-200 response or any exception caught above, once cleanup has run.
        throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 204));
    }

    private HttpURLConnection openConnection(String url) throws IOException {
        return openConnection(url, false, "");
    }

    /**
     * Only HTTPS connections are changed. Plain HTTP is returned as opened, even when useHttpDns
     * is true.
     */
    private HttpURLConnection openConnection(String url, boolean useHttpDns, String hostname) throws IOException {
        URL orl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) orl.openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (useHttpDns) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
                // The socket factory is built from the connection itself and is used only for
                // connections whose host was replaced by an IP.
                httpsURLConnection.setSSLSocketFactory(new TlsSniSocketFactory(httpsURLConnection));
                // the connection targets a resolved IP, so the certificate is checked against the original host
                httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String ipHost, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });
            } else {
                // Connections that keep their hostname get HttpUtils' default SSL factory instead.
                HttpUtils.useDefaultSslFactory((HttpsURLConnection) connection);
            }
        }
        return connection;
    }

}

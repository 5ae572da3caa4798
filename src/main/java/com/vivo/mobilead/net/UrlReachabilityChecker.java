/*
 * Checks whether a URL answers with a 2xx or 3xx status by making one request with 10-second
 * timeouts; being offline, a non-matching status or any exception all yield false. When HttpDNS is
 * enabled, the host is resolved to an IP, the connection goes to that IP with the original host in
 * the request header, and TLS is set up with SNI and certificate checks against the original host.
 * If HttpDNS returns no address, the check falls back to a plain connection and reports an event
 * on a serial background thread. The outcome code only selects the log message used when closing
 * the connection fails.
 */
package com.vivo.mobilead.net;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdSettings;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.util.AdReportHelper2;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.DeviceInfoHolder;
import com.vivo.mobilead.cache2.FileUtils;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import static app.security.strings.StringDecoder.decode;
import static app.security.strings.StringDecryptor.decrypt2;

public class UrlReachabilityChecker extends BaseRequest {
    // How the request ended; chooses the log text when closing the connection fails
    private static final int OUTCOME_ERROR = 0;
    private static final int OUTCOME_SUCCESS = 1;
    private static final int OUTCOME_EOF = 2;
    private static final int OUTCOME_IO = 3;
    private static final int OUTCOME_EXCEPTION = 4;

    /**
     * Requesting HttpDNS here is not enough on its own; the settings switch must also be 1 and the
     * device must be a vivo phone.
     */
    private boolean useHttpDns = false;
    private String appName;
    private String packageName;
    private String deepLink;
    private String source;

    public UrlReachabilityChecker(boolean useHttpDns, String appName, String packageName, String deepLink, String source) {

        this.useHttpDns = useHttpDns;
        this.appName = appName;
        this.packageName = packageName;
        this.deepLink = deepLink;
        this.source = source;

    }

    /**
     * The offline check runs only when an SDK context exists; with a null context the request is
     * attempted anyway.
     */
    public boolean isReachable(String urlString) {
        if (null != AdSdkManager.getInstance().getContext() && NetworkUtil.isOffline(AdSdkManager.getInstance().getContext())) {
            return false;
        }

        boolean reachable = false;
        int outcome = OUTCOME_ERROR;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            if (useHttpDns && AdSettings.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
                String requestHost = url.getHost();
                String[] ips = HttpDnsSDKService.getIpsByHostSync(decrypt2(new byte[]{}, 246), requestHost);
                if (ips != null && ips.length > 0) {
                    // Only the first returned IP is used, with no retry on the others.
                    String tempIp = ips[0];
                    String oldUrls = urlString;
                    // replaceFirst treats requestHost as a regular expression; the first match,
                    // normally the host right after the scheme, is replaced by the IP, while the
                    // path and query stay unchanged.
                    String newUrl = oldUrls.replaceFirst(requestHost, tempIp);
                    URL originUrl = new URL(newUrl);

                    connection = openConnection(originUrl, true, requestHost);
                    // Because the URL now holds an IP, the original host is sent in a header so
                    // the server can still route the request by name.
                    connection.setRequestProperty(decrypt2(new byte[]{}, 224), requestHost);
                } else {
                    connection = openConnection(url);
                    // The event report runs on a serial background thread so it does not delay the
                    // reachability request that follows.
                    ThreadUtils.executeSerial(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReportHelper2.reportEvent(appName, packageName, deepLink, source);
                        }
                    });

                }
            } else {
                connection = openConnection(url);
            }

            // Both connect and read time out after 10000 ms, so one check can block for up to
            // about 20 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            connection.setRequestMethod(decode(new byte[]{}, 232));
            connection.setRequestProperty(decode(new byte[]{}, 223), DeviceInfoHolder.getInstance().getVersionName());

            // getResponseCode sends the request and waits for the response, so most network
            // failures surface here as IOException.
            int responseCode = connection.getResponseCode();

            DebugLog.logDebug(decode(new byte[]{}, 99), decrypt2(new byte[]{}, 12) + responseCode);

            // Any status from 200 through 399 counts as reachable: 204 or 302 gives true, while
            // 404 or 503 gives false.
            reachable = responseCode >= 200 && responseCode <= 399;
            outcome = OUTCOME_SUCCESS;
        } catch (EOFException e) {
            DebugLog.logErrorWithThrowable(decode(new byte[]{}, 166), decode(new byte[]{}, 248), e);
            outcome = OUTCOME_EOF;
        } catch (IOException e) {
            DebugLog.logErrorWithThrowable(decode(new byte[]{}, 32), decode(new byte[]{}, 30), e);
            outcome = OUTCOME_IO;
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(decode(new byte[]{}, 55), decrypt2(new byte[]{}, 161), e);
            outcome = OUTCOME_EXCEPTION;
        } finally {
            try {
                FileUtils.closeQuietly(new Closeable[]{null});
                FileUtils.closeQuietly(new Closeable[]{null});

                // The connection is null when URL parsing or opening failed before it was
                // assigned.
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // The outcome recorded in the try or catch blocks chooses which message logs the
                // cleanup failure; OUTCOME_ERROR falls to the default branch.
                switch (outcome) {
                    case OUTCOME_SUCCESS:
                        DebugLog.logError(decrypt2(new byte[]{}, 183), decode(new byte[]{}, 175) + e);
                        break;
                    case OUTCOME_EOF:
                        DebugLog.logError(decrypt2(new byte[]{}, 63), decode(new byte[]{}, 89) + e);
                        break;
                    case OUTCOME_IO:
                        DebugLog.logError(decode(new byte[]{}, 51), decrypt2(new byte[]{}, 173) + e);
                        break;
                    case OUTCOME_EXCEPTION:
                        DebugLog.logError(decode(new byte[]{}, 197), decrypt2(new byte[]{}, 151) + e);
                        break;
                    default:
                        DebugLog.logError(decode(new byte[]{}, 109), decrypt2(new byte[]{}, 155) + e);
                        break;
                }
            }
        }
        return reachable;
    }

    /**
     * A plain connection uses no SNI and an empty host, so only the default SSL setup applies.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        return openConnection(url, false, "");
    }

    /**
     * For HTTPS with useSni, the hostname verifier ignores the IP it is given and checks the
     * session certificate against the original host with the platform default verifier. Other
     * HTTPS connections use the helper's default SSL factory, and plain HTTP connections are
     * returned unchanged.
     */
    private HttpURLConnection openConnection(URL url, boolean useSni, final String host) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (useSni) {
                HttpsURLConnection conn = (HttpsURLConnection) connection;
                // 创建SSLSocketFactory时注意入参，必须传入URLConnection对象
                conn.setSSLSocketFactory(new TlsSniSocketFactory(conn));
                conn.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                    }
                });
            } else {
                HttpUtils.useDefaultSslFactory((HttpsURLConnection) connection);
            }
        }
        return connection;
    }

}

/*
 * Runs one HTTP request and reports the outcome to a listener. doTask sends the params, with a
 * signer pair from UrlHelpers added, as a form-encoded or JSON body. On a 200 with a parser it
 * reads the whole response, parses it as JSON and passes the parser's DataResult to the listener;
 * a LoadCallback listener instead gets the raw stream when there is no parser or the code is not
 * 200. Failures become LoadError codes 0 (exception), 1 (parse failure) and 2 (no usable
 * response), and the stream and connection are closed at the end.
 */
package com.vivo.unionsdk.net;

import android.text.TextUtils;

import com.vivo.unionsdk.login.SdkStartupManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class DataLoadTask extends SafetyTask {
    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;
    private DataLoadListener listener;
    private HashMap<String, String> params;
    private DataParser parser;
    private int requestMode = 0;
    /**
     * When true, the body is a JSON object of params and an extra request header is set; otherwise
     * the body is form-encoded.
     */
    private boolean useJsonBody = false;
    private String url;

    public DataLoadTask(HashMap<String, String> params, int requestMode, String url, DataLoadListener listener, DataParser parser) {
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
        this.requestMode = requestMode;
    }

    /**
     * Writes key=value& for each entry, URL-encoding both parts in UTF-8 and turning a null value
     * into empty, so {a: "x y"} gives "a=x+y&" with a trailing '&', and an empty map gives "".
     */
    private String encodeParams(Map<String, String> paramMap) {
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> param : paramMap.entrySet()) {
                sb.append(URLEncoder.encode(param.getKey(), UTF8_CHARSET.name()));
                sb.append('=');
                sb.append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), UTF8_CHARSET.name()));
                sb.append('&');
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void doTask() {
        // When the startup manager reports disabled, nothing is sent and no listener is called.
        if (!SdkStartupManager.getInstance().isEnabled()) {
            return;
        }
        InputStream is = null;
        HttpURLConnection conn = null;
        boolean failed = false;
        try {
            try {
                conn = (HttpURLConnection) new URL(this.url).openConnection();
                // requestMode 1 selects one request method and any other value selects the other.
                if (this.requestMode == 1) {
                    conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 24));
                } else {
                    conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 143));
                }
                // Only connecting is limited, to 5000 ms.
                conn.setConnectTimeout(5000);
                conn.setDoInput(true);
                conn.setInstanceFollowRedirects(true);
                if (this.useJsonBody) {
                    conn.setRequestProperty(StringDecryptor.decrypt(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 107));
                }
                if (this.params != null) {
                    // The signer pair is used only when the result has at least two elements and
                    // both are non-empty, and it is put into params itself, so the caller's map
                    // gains that entry.
                    String[] result = UrlHelpers.getSignParamForPostRequest(this.params);
                    String signerKey = null;
                    String signerValue = null;
                    if (result.length > 1) {
                        signerKey = result[0];
                        signerValue = result[1];
                    }
                    if (!TextUtils.isEmpty(signerKey) && !TextUtils.isEmpty(signerValue)) {
                        this.params.put(signerKey, signerValue);
                    }
                    // A body is written only when params is non-null; with null params no output
                    // stream is opened.
                    conn.setDoOutput(true);
                    PrintWriter writer = new PrintWriter(conn.getOutputStream());
                    if (this.useJsonBody) {
                        writer.write(new JSONObject(this.params).toString());
                    } else {
                        writer.write(encodeParams(this.params));
                    }
                    writer.flush();
                    writer.close();
                }
                // A 200 with a parser takes the parse path; anything else is handled by whether
                // the listener is a LoadCallback.
                if (conn.getResponseCode() == 200 && this.parser != null) {
                    is = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, UTF8_CHARSET));
                    StringBuilder nextLine = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        nextLine.append(line);
                        // readLine strips line endings, so a fixed separator is appended after
                        // each line.
                        nextLine.append(StringDecryptor.decrypt(new byte[]{}, 71));
                    }
                    try {
                        DataResult result2 = this.parser.parseData(new JSONObject(nextLine.toString()));
                        DataLoadListener dataLoadListener4 = this.listener;
                        if (dataLoadListener4 != null) {
                            dataLoadListener4.onDataLoadSucceeded(result2);
                        }
                    } catch (Exception e4) {
                        DataLoadListener dataLoadListener5 = this.listener;
                        if (dataLoadListener5 != null) {
                            dataLoadListener5.onDataLoadFailed(new LoadError(1));
                        }
                        LOG.e(StringDecoder.decode(new byte[]{}, 229), StringDecryptor.decrypt(new byte[]{}, 6), e4);
                    }
                } else if (!(this.listener instanceof LoadCallback)) {
                    DataLoadListener dataLoadListener = this.listener;
                    if (dataLoadListener != null) {
                        dataLoadListener.onDataLoadFailed(new LoadError(2));
                    }
                } else {
                    // Callbacks that consume the raw stream get it whatever the response code
                    is = conn.getInputStream();
                    // HttpURLConnection throws from getInputStream for error statuses, and that
                    // exception reaches the catch below and is reported as code 0.
                    if (is == null) {
                        this.listener.onDataLoadFailed(new LoadError(2));
                    } else {
                        ((LoadCallback) this.listener).onDataLoaded(is);
                    }
                }
            } catch (Exception e6) {
                // failed only chooses which message is logged if closing the stream fails
                // afterwards.
                failed = true;
                DataLoadListener dataLoadListener7 = this.listener;
                if (dataLoadListener7 != null) {
                    dataLoadListener7.onDataLoadFailed(new LoadError(0));
                }
                LOG.e(StringDecryptor.decrypt(new byte[]{}, 207), StringDecryptor.decrypt(new byte[]{}, 170), e6);
            }
        } catch (Throwable th) {
            // Reached only for throwables the inner catch does not take, such as Errors; the
            // stream and connection are released before rethrowing.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e8) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 112), e8);
                    DataLoadListener dataLoadListener9 = this.listener;
                    if (dataLoadListener9 != null) {
                        dataLoadListener9.onDataLoadFailed(null);
                    }
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            throw th;
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e5) {
                if (failed) {
                    LOG.e(StringDecryptor.decrypt(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 255), e5);
                } else {
                    LOG.e(StringDecoder.decode(new byte[]{}, 110), StringDecryptor.decrypt(new byte[]{}, 119), e5);
                }
                DataLoadListener dataLoadListener6 = this.listener;
                if (dataLoadListener6 != null) {
                    // A close failure is reported with a null LoadError, so the listener must
                    // accept null and may get it even after a success callback.
                    dataLoadListener6.onDataLoadFailed(null);
                }
            }
        }
        // The connection is disconnected only after the stream has been closed.
        if (conn != null) {
            conn.disconnect();
        }
    }
}

/*
 * Wraps one shared OkHttpClient, built with fixed timeouts from HttpConfig, behind a lazily
 * created singleton, and offers synchronous and asynchronous GET and POST helpers. Each request
 * helper builds an OkHttp Request, runs it, and copies the status code, the message and either the
 * text body or the raw bytes into a fresh HttpResponse. Asynchronous helpers enqueue the call on
 * OkHttp's dispatcher and hand the filled result to a HttpRequests.ResponseCallback. Synchronous
 * helpers block the caller and return the result. GET helpers pass their url and params through
 * buildUrl first, and errors raised while a call runs are caught and logged or printed rather than
 * thrown.
 */
package app.net.http;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.asset.loader.Logger;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;


public class HttpClientManager {

    /**
     * Shared by every request; it stays null if the builder in the constructor throws, because
     * that exception is swallowed.
     */
    public OkHttpClient client;
    public HttpConfig config;
    public static HttpClientManager instance;
    /**
     * Guards only the first creation in getInstance; request methods run without it.
     */
    public static ReentrantLock lock = new ReentrantLock();
    public static String TAG = "HttpClientManager";
    /**
     * Status code written into the result when an asynchronous call fails before any HTTP response
     * arrives.
     */
    public static int ERROR_CODE = -1;

    static public String getTag() {
        return TAG;
    }

    static public HttpClientManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, made while
        // holding the lock, stops a thread that waited on the lock from building a second
        // instance.
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public HttpClientManager() {
        try {
            // The timeouts come from HttpConfig's field defaults, 60 each, and are applied in
            // seconds, so a stalled connect, read or write fails after one minute.
            config = new HttpConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Proxy.NO_PROXY makes every call connect directly and ignores any system proxy
            // settings.
            client = builder
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        } catch (Exception e) {
        }
    }

    public HttpResponse get(String url) {
        // With null params, buildUrl returns url unchanged, so this is a plain synchronous GET.
        return executeGet(url, null);
    }

    // Appends the params to the url as a query string
    public final String buildUrl(String url, Map<String, String> params) {
        // Null params return the same url object; an empty map skips the loop and returns an equal
        // copy.
        if (params == null) {
            return url;
        }

        StringBuilder builder = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The first entry gets the first-branch separators only when url lacks the marker
            // string tested here; every later entry, and every entry when the marker is already
            // present, gets the else-branch separators. For example, with params {a=1, b=2} and a
            // url without the marker, a takes the first-branch prefix and b the else prefix. Keys
            // and values are appended as given, without encoding.
            if (first && !url.contains(StringDecoder.decode_i_1(new byte[]{}, 19))) {
                builder.append(StringDecoder.decode_i_1(new byte[]{}, 234))
                        .append(entry.getKey())
                        .append(StringDecoder.decode_i_1(new byte[]{}, 56))
                        .append(entry.getValue());
                first = false;
            } else {
                builder.append(StringDecoder.decode_i_1(new byte[]{}, 136))
                        .append(entry.getKey())
                        .append(StringDecryptor.decrypt_i_1(new byte[]{}, 127))
                        .append(entry.getValue());
            }
        }
        return builder.toString();
    }

    public void getAsync(String url, Map<String, String> params, final HttpRequests.ResponseCallback callback, String tag) {
        try {
            // Request.Builder.url throws for a malformed url; that lands in the catch below, so
            // the callback is never invoked in that case.
            Request request = new Request.Builder()
                    .url(buildUrl(url, params))
                    .tag(tag)
                    .get()
                    .build();

            // One result object per request, filled on OkHttp's dispatcher thread, so the callback
            // runs off the caller's thread.
            final HttpResponse result = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logDebug(HttpClientManager.getTag(), StringDecryptor.decrypt_i_1(new byte[]{}, 104) + e.toString());
                    // With a null callback nothing is recorded, and the log line is the only trace
                    // of the failure.
                    if (callback != null) {
                        result.setCode(ERROR_CODE);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logDebug(HttpClientManager.getTag(), StringDecryptor.decrypt_i_1(new byte[]{}, 254) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        // string() reads the whole body into memory and closes it; if that read
                        // throws, the callback is not called.
                        result.setContent(response.body().string());
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //for strings
    public void postJsonAsync(String url, String jsonString, final HttpRequests.ResponseCallback callback, String TAG) {
        // RequestBody.create encodes jsonString with the charset named by the media type from
        // StringDecryptor, or UTF-8 if it names none.
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecryptor.decrypt_i_1(new byte[]{}, 68)), jsonString);
        postAsync(url, requestBody, callback, TAG);
    }


    public final void postAsync(String url, RequestBody body, final HttpRequests.ResponseCallback callback, String TAG) {
        // Logging happens before the request is built, so a url that later fails to build is still
        // logged.
        Logger.logDebug(HttpClientManager.TAG, StringDecryptor.decrypt_i_1(new byte[]{}, 104) + url + StringDecoder.decode_i_1(new byte[]{}, 109) + body.toString());
        try {
            // A malformed url throws here and the empty catch drops the exception, so neither the
            // callback nor a log line reports it.
            Request request = new Request.Builder().url(url).post(body).tag(TAG).build();
            final HttpResponse result = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Result handling matches getAsync: ERROR_CODE and the exception message on
                    // failure, and the status, message and full text body on success.
                    Logger.logDebug(HttpClientManager.getTag(), StringDecoder.decode_i_1(new byte[]{}, 12) + e.toString());
                    if (callback != null) {
                        result.setCode(ERROR_CODE);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logDebug(HttpClientManager.getTag(), StringDecoder.decode_i_1(new byte[]{}, 98) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        result.setContent(response.body().string());
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    //Post synchronous
    //for strings
    public HttpResponse postString(String url, String jsonString) {
        // The body goes through postRequest, so the reply ends up as text in content.
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode_i_1(new byte[]{}, 208)), jsonString);
        return postRequest(url, requestBody);
    }

    //for bytes
    public HttpResponse postBytes(String url, byte[] data) {
        // The body is bytes, but postRequest still reads the reply as text into content.
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode_i_1(new byte[]{}, 221)), data);
        return postRequest(url, requestBody);
    }

    //for bytes, reads the response as bytes
    public HttpResponse postRaw(String url, byte[] data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode_i_1(new byte[]{}, 156)), data);
        // executePost stores the reply in bytes and leaves content at its empty default.
        return executePost(url, requestBody);
    }

    public HttpResponse postRequest(String url, RequestBody requestBody) {
        // Blocks the calling thread until the call finishes or one of the HttpConfig timeouts
        // expires.
        Logger.logDebug(TAG, StringDecoder.decode_i_1(new byte[]{}, 39) + url + StringDecryptor.decrypt_i_1(new byte[]{}, 151) + requestBody.toString());

        // Built outside the try, so a malformed url throws to the caller instead of producing a
        // result.
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        HttpResponse result = new HttpResponse();
        // Fields set before an exception keep their values. If execute fails, the result still
        // reads code 500 with empty message and content; if only the body read fails, the real
        // status and message remain and content stays empty.
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setContent(response.body().string());

        } catch (Exception e) {
            Logger.logTrace(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Same flow as postRequest, but the body is read with bytes(), so on failure bytes stays null.
     */
    public HttpResponse executePost(String url, RequestBody requestBody) {
        Logger.logDebug(TAG, StringDecoder.decode_i_1(new byte[]{}, 133) + url + StringDecoder.decode_i_1(new byte[]{}, 132) + requestBody.toString());

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBytes(response.body().bytes());

        } catch (Exception e) {
            Logger.logTrace(TAG, e.getMessage());
        }
        return result;
    }

    public HttpResponse executeGet(String url, Map<String, String> params) {

        // buildUrl and the builder run outside the try, so a malformed url throws to the caller.
        Request request = new Request.Builder()
                .url(buildUrl(url, params))
                .get()
                .build();

        HttpResponse result = new HttpResponse();
        Response response = null;
        try {
            // A failed execute leaves code 500 and empty strings, and the exception goes only to
            // printStackTrace.
            response = client.newCall(request).execute();

            result.setCode(response.code());
            result.setMessage(response.message());

            String str = response.body().string();

            result.setContent(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


}

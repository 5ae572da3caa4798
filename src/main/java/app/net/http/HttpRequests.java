/*
 * Thin facade over the HttpClientManager singleton that offers synchronous text POST and GET
 * calls, and it defines the callback type used by the manager's asynchronous methods.
 */
package app.net.http;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class HttpRequests {

    public HttpRequests() {
        new HttpConfig();
        init();
    }

    /**
     * Only forces the singleton to be created; the local variable is not kept.
     */
    public final void init() {
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
    }

    public HttpResponse post(String url, String content) {
        // Builds a text body and hands it to postLogged, which logs through android.util.Log and
        // then blocks in postRequest.
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecryptor.decrypt_i_1(new byte[]{}, 5)), content);
        return postLogged(url, requestBody);
    }

    public final HttpResponse postLogged(String url, RequestBody requestBody) {
        String msg = StringDecryptor.decrypt_i_1(new byte[]{}, 101) + url + StringDecoder.decode_i_1(new byte[]{}, 62) + requestBody.toString();
        Log.i(StringDecryptor.decrypt_i_1(new byte[]{}, 160), msg);
        HttpClientManager httpClient = HttpClientManager.getInstance();
        HttpResponse httpResponse = httpClient.postRequest(url, requestBody);
        return httpResponse;
    }

    /**
     * Receives the filled result of an asynchronous request on OkHttp's dispatcher thread: either
     * the response data, or ERROR_CODE and the exception message.
     */
    public interface ResponseCallback {
        void onResult(HttpResponse httpResponse);
    }


    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    public HttpResponse getWithParams(String url, Map<String, String> params) {
        Map<String, String> requestParams = params;
        try {
            HttpResponse httpResponse = HttpClientManager.getInstance().executeGet(url, requestParams);
            return httpResponse;
        } catch (Exception e) {
        }
        // Reached only if executeGet throws; the fresh response carries code 500 and empty
        // strings, the same values executeGet returns when its own call fails.
        return new HttpResponse();
    }

}

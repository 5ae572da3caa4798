/*
 * Abstract request that carries a request type, a target URL and a result listener. Subclasses
 * supply the headers and turn an HttpResponse into a T through parse, and dispatch hands that T to
 * the listener. The cancelled and finished flags are volatile, so a value set on one thread is
 * seen by another thread that calls isCancelled or isFinished.
 */
package com.vivo.mobilead.net;

import java.util.Map;

import static app.security.strings.StringDecoder.decode;

/**
 * @Description 广告请求
 */
public abstract class AdRequest<T> extends BaseRequest {

    private final int type;
    private final String url;

    public RequestResultListener listener;


    private volatile boolean cancelled = false;
    private volatile boolean finished = false;


    public AdRequest(int type, String url, RequestResultListener listener) {
        this.type = type;
        this.url = url;
        this.listener = listener;
    }


    /**
     * 获取当前请求头
     *
     * @return 参数
     */
    public abstract Map<String, String> getHeaders();


    /**
     * 获取内容类型
     *
     * @return 内容类型
     */
    public String getContentType() {
        return decode(new byte[]{}, 145);
    }




    /**
     * 解析响应结果
     *
     * @param response 响应内容
     * @return 响应实体
     * @throws RequestException 请求异常
     */
    public abstract T parse(HttpResponse response) throws RequestException;


    public void dispatch(T t){
        // Reads the public field once into a local, so the null check and the call use the same
        // listener even if another thread reassigns the field in between.
        RequestResultListener listener = this.listener;
        if(listener != null){
            listener.onResult(t);
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getType() {
        return type;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

}

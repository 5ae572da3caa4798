/*
 * Owns the single Config the resolver reads. It fills that Config with a request task built from a
 * server-shift interceptor and a config parser. start runs the task on the calling thread, while
 * refresh hands the same work to the holder in the background. init sets the context and appKey
 * that start feeds into the request, so it comes before either.
 */
package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.f.shift.ConfigParser;
import com.vivo.httpdns.f.shift.ServerShiftInterceptor;
import com.vivo.httpdns.http.HttpRequestImpl;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.params.ParamsBuilder;
import com.vivo.httpdns.resolve.BaseTask;
import com.vivo.httpdns.resolve.ConfigHolder;
import com.vivo.httpdns.task.RequestTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 持有解析配置，向配置服务器拉取（依次切换服务器），过期后刷新
 */
public class ConfigManager {

    private final ConfigHolder holder;
    /**
     * Created once and updated in place, so anyone holding the result of getConfig sees new
     * values.
     */
    private final Config config = new Config();
    private final AtomicBoolean refreshing = new AtomicBoolean(false);
    private Context context;
    private String appKey;

    public ConfigManager(ConfigHolder holder) {
        this.holder = holder;
    }

    public void init(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public Config getConfig() {
        return config;
    }

    /** 同步拉取一次配置 */
    public void start() {
        List<BaseInterceptor<Config>> interceptors = new ArrayList<>();
        interceptors.add(new ServerShiftInterceptor());
        interceptors.add(new ConfigParser());
        HttpRequestImpl request = new HttpRequestImpl(appKey, config, new ParamsBuilder(context, appKey, config));
        try {
            new RequestTask<>(holder, request, config, interceptors, null).executeSync();
        } catch (IOException e) {
            // A failed fetch is logged, not rethrown, so start returns normally either way.
            HttpDnsLog.errorWithThrowable("ConfigManager", request.getDescription(), e);
        }
    }

    public boolean needsRefresh() {
        return config.isExpired();
    }

    /** 在后台刷新，同一时刻只刷新一次 */
    public void refresh() {
        // If a refresh is already queued or running, this call does nothing.
        if (!refreshing.compareAndSet(false, true)) {
            return;
        }
        holder.submit(new BaseTask("config-refresh") {
            @Override
            public void runTask() {
                try {
                    start();
                } finally {
                    refreshing.set(false);
                    holder.onTaskFinished(this);
                }
            }
        });
    }
}

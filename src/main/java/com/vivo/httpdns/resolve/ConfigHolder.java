/*
 * Internal services the resolve manager offers to tasks and requests. RequestTask uses getStorage
 * as its cache, submit to run enqueued work and onTaskFinished once that work ends, whether it
 * succeeded or threw.
 */
package com.vivo.httpdns.resolve;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.RequestFactory;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.util.ProcessHelper;

/**
 * 解析管理器对内提供的能力：配置、缓存、请求工厂与任务调度
 */
public interface ConfigHolder {

    BaseCollector getCollector();

    void onEvent(BaseRequest request);

    ConfigManager getConfigManager();

    ProcessHelper getNetworkMonitor();

    RequestFactory getRequestFactory();

    DnsCache getStorage();

    void submit(BaseTask task);

    void onTaskFinished(BaseTask task);

    void prefetch(String host);
}

/*
 * Base for event collectors. The three-argument init stores the config and parameter source before
 * calling the subclass's own init, so that init can already use them. dealEvent turns each
 * non-null record into JSON and hands it to onEvent.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.collector.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamSource;

/**
 * 功能切面埋点的基类：解析结束后由 RequestTracer 交来一条事件，子类把它的 json 送往统计 SDK
 */
public abstract class BaseCollector {

    protected Config config;
    protected ParamSource paramSource;

    public abstract void init(Context context);

    public abstract void onEvent(String info);

    public void init(Context context, Config config, ParamSource paramSource) {
        this.config = config;
        this.paramSource = paramSource;
        init(context);
    }

    public void dealEvent(DnsRecord event) {
        if (event != null) {
            onEvent(event.toJson());
        }
    }
}

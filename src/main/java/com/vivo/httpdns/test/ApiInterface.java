/*
 * Debug hook that is handed the current Config; the sync and async variants share one signature.
 */
package com.vivo.httpdns.test;

import com.vivo.httpdns.config.Config;

/**
 * 调试用的接口：每次解析前把当前配置交给它（只在 debug 日志开启时生效）
 */
public interface ApiInterface {

    void doRequestIpsByHostSync(Config config);

    void doRequestIpsByHostAsync(Config config);
}

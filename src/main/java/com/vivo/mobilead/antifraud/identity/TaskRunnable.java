/*
 * Sends one request for the device-id flow on a handler thread. Each run refreshes the config's
 * token and app package from its sources, builds a request with the app key and secret from the
 * global option, and sends the token bytes with the config's callback handling the response. Any
 * exception during a run is caught and dropped.
 */
package com.vivo.mobilead.antifraud.identity;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.identity.DeviceIdProvider.TaskConfig;
import com.vivo.mobilead.antifraud.task.HandlerTask;
import com.vivo.mobilead.antifraud.http.HttpSender;
import com.vivo.mobilead.antifraud.http.RequestBuilder;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 一个具体的 `HandlerTask` 实现，用于向服务器发送请求。
 * TaskRunnable 封装了构建请求、发送网络请求的逻辑。
 */
public final class TaskRunnable extends HandlerTask {
    /**
     * 持有任务所需的配置和回调接口。
     */
    private TaskConfig config;

    /**
     * 构造函数。
     * @param config 包含任务执行所需全部信息的配置对象。
     * @param isForeground 前台标志。
     * @param delayMillis 任务参数。
     * @param flag 未使用。
     * @param interval 未使用。
     * @param flag2 未使用。
     */
    public TaskRunnable(TaskConfig config, boolean isForeground, int delayMillis, boolean flag, long interval, boolean flag2) {
        super(isForeground, delayMillis, false, 0, false);
        this.config = config;
    }

    /**
     * 执行网络请求。
     */
    @Override
    public final void run() {
        try {
            // 从配置中获取并更新token
            if (TaskConfig.getServerIdSource(config) != null) {
                // With a null source the token keeps its previous value from an earlier run.
                TaskConfig.setToken(config, TaskConfig.getServerIdSource(config).getServerId());
            }
            // 从配置中获取并更新appPackage
            if (TaskConfig.getAppIdSource(config) != null) {
                TaskConfig.setAppPackage(config, TaskConfig.getAppIdSource(config).getAppId());
            }
            // 构建请求对象
            RequestBuilder requestBuilder = RequestBuilder.create(TaskConfig.getAppPackage(config),
                    VivoAntiFraud.option.getAppKey(),
                    VivoAntiFraud.option.getAppSecret());

            // The secure flag is true only when the token contains the decoded marker.
            boolean isSecure = TaskConfig.getToken(config).contains(StringDecryptor.decrypt2(new byte[]{}, 240));
            // 发送网络请求
            new HttpSender().withRequest(requestBuilder)
                    .send(TaskConfig.getToken(config).getBytes(StringDecoder.decode(new byte[]{}, 113)),
                            isSecure, null, config.task);
        } catch (Exception ignored) {

        }
    }
}

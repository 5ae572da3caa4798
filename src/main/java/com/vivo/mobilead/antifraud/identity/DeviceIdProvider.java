/*
 * Obtains a server-issued device identifier and turns it into a prefixed string for callers. A
 * singleton builds a polling task that reposts itself while a retry counter stays under the
 * configured limit, then posts a TaskRunnable that pulls request data through this provider's
 * getServerId and getAppId. The HTTP callback passes successful bodies to handleResponse, which
 * stores the id, applies the two policy numbers and notifies the registered server-id callback.
 * getDeviceIdString reads the in-memory id first and falls back through local caches to encoded
 * error reports. retryCount and AppContextHolder.serverId are the state these paths share.
 */
package com.vivo.mobilead.antifraud.identity;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.cell.CellStateChecker;
import com.vivo.mobilead.antifraud.task.HandlerTask;
import com.vivo.mobilead.antifraud.thread.HandlerThreadManager;
import com.vivo.mobilead.antifraud.http.HttpSender;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.ConfigStore;
import com.vivo.mobilead.antifraud.report.ContextHolder;
import com.vivo.mobilead.antifraud.report.ErrorReporter;
import com.vivo.mobilead.antifraud.report.ReportConfig;
import com.vivo.mobilead.antifraud.report.ResponseStore;
import com.vivo.mobilead.antifraud.util.DataEncoder;
import com.vivo.mobilead.antifraud.util.StringUtil;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

/**
 * 设备ID提供者
 * 负责向服务器请求设备ID并保存，同时提供设备ID字符串。
 */
public class DeviceIdProvider implements ServerIdSource, AppIdSource {
    // 空值
    private static final String EMPTY_VALUE = null;
    // 错误码
    private static final int ERROR_NORMAL = -1;
    // 错误码
    private static final int ERROR_RETRY = -2;
    // 错误码
    private static final int ERROR_SERVER = -3;
    // 错误码
    private static int ERROR_DEFAULT = -4;
    // 重试统计（原子计数）
    private AtomicInteger retryCount = new AtomicInteger(0);
    // 轮询任务对象
    private HandlerTask pollTask;
    // 任务配置对象
    private TaskConfig deviceIdRequest;
    // 立即请求的回调对象
    private HttpSender.Callback serverIdRequest;

    /**
     * 任务配置
     * 包含任务所需的参数以及发送执行方法。
     */
    public static class TaskConfig {
        private static String packageName = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";
        private static String flavor = "";
        private static int versionCode = -1;
        private static String versionName = "";
        private static boolean debug;
        private static boolean verbose;
        // 请求数据
        private String token = EMPTY_VALUE;
        // 请求使用的应用标识
        private String appPackage = EMPTY_VALUE;
        // 任务参数
        public int delayMillis;
        // 是否前台执行
        public boolean isForeground;
        // 任务回调
        public HttpSender.Callback<?> task = null;
        // 服务端ID提供者接口
        private ServerIdSource serverIdSource = null;
        // 应用ID提供者接口
        private AppIdSource appIdSource = null;
        // 回调标签
        private String callbackTag;

        public TaskConfig() {
        }

        /**
         * 构造任务配置。
         *
         * @param serverIdSource 服务端ID来源
         * @param appIdSource    应用ID来源
         * @param isForeground   是否前台（未使用）
         * @param delayMillis    任务参数（未使用）
         * @param task           回调任务
         * @param tag            回调标签
         */
        public TaskConfig(ServerIdSource serverIdSource, AppIdSource appIdSource,
                   boolean isForeground, int delayMillis, HttpSender.Callback<?> task, String tag) {
            this.serverIdSource = serverIdSource;
            this.appIdSource = appIdSource;
            // 前台标志与任务参数固定为 true 与 1，不使用传入值
            this.isForeground = true;
            this.delayMillis = 1;
            this.task = task;
            this.callbackTag = tag;
        }

        /**
         * These static accessors let TaskRunnable read and refresh the private fields from
         * outside; each setter returns the value it stored.
         */
        public static ServerIdSource getServerIdSource(TaskConfig config) {
            return config.serverIdSource;
        }

        public static String setToken(TaskConfig config, String token) {
            config.token = token;
            return token;
        }

        /**
         * 安排任务并发送请求（仅在启用轮询时）。
         *
         * @param isForeground 是否前台
         */
        private void schedule(boolean isForeground) {
            // When polling is disabled in the global option, execute posts nothing and no request
            // is sent.
            if (VivoAntiFraud.option.isPollingEnabled()) {
                new TaskRunnable(this, isForeground, delayMillis, false, 0, false).post();
            }
        }

        public static String getAppPackage(TaskConfig config) {
            return config.appPackage;
        }

        public static String getToken(TaskConfig config) {
            return config.token;
        }

        public static AppIdSource getAppIdSource(TaskConfig config) {
            return config.appIdSource;
        }

        public static String setAppPackage(TaskConfig config, String appPackage) {
            config.appPackage = appPackage;
            return appPackage;
        }

        /**
         * 执行任务。
         */
        public final void execute() {
            schedule(isForeground);
        }

    }

    // 单例实现（内部类）
    public static final class SingletonHolder {
        /**
         * Holder idiom: the JVM creates INSTANCE once, on first access to this class and under
         * class-initialization locking, so getInstance needs no synchronization.
         */
        private static final DeviceIdProvider INSTANCE = new DeviceIdProvider((byte) 0);

        private SingletonHolder() {
        }

        public static DeviceIdProvider getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取单例。
     *
     * @return DeviceIdProvider 实例
     */
    public static DeviceIdProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    // 初始化：构建轮询任务与即时请求回调
    private DeviceIdProvider() {
        // 创建轮询任务
        final DeviceIdProvider finalThis = this;
        // Each run either reposts itself one second later or, once the repost loop ends, resets
        // the counter and posts a single TaskRunnable built from deviceIdRequest.
        pollTask = new HandlerTask(true, 1) {
            @Override
            public final void run() {
                try {
                    ReportConfig rc = ContextHolder.getInstance().getReportConfig();
                    // 配置允许、未受限且重试次数未超上限时延迟重新投递
                    if (rc != null && rc.getMaxCount() > 0 && !CellStateChecker.isRestricted() &&
                            getRetryCount(finalThis).incrementAndGet() <= rc.getMaxCount()) {
                        // The counter is only incremented when the config is present, its limit is
                        // positive and the cell state is not restricted, because &&
                        // short-circuits. With maxCount 3, runs one to three repost, and run four
                        // sees 4 > 3 and falls through to send.
                        HandlerThreadManager.getInstance().postDelayed(this, 1, 1000L, false);
                        return;
                    }
                    // Resetting here lets a later startPolling begin a fresh count instead of
                    // sending at once.
                    getRetryCount(finalThis).set(0);
                    TaskConfig config = getDeviceIdRequest(finalThis);
                    boolean foreground = config.isForeground;
                    if (VivoAntiFraud.option.isPollingEnabled()) {
                        new TaskRunnable(config, foreground, config.delayMillis, false, 0, false).post();
                    }
                } catch (Exception ignored) {
                }
            }
        };
        // 即时请求回调（onResponse / onError）
        final DeviceIdProvider providerRef = finalThis;
        serverIdRequest = new HttpSender.Callback<Object>(true, 2) {
            @Override
            public final void onResponse(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    int status = json.getInt(StringDecryptor.decrypt2(new byte[]{}, 61));
                    // 1100 is the only status treated as success; any other status goes to
                    // onError.
                    if (status == 1100) {
                        // A blocked request reports code -3 straight to the callback without
                        // parsing the body.
                        if (this.request.blocked) {
                            VivoAntiFraud.getServerIdCallback().onError(ERROR_SERVER);
                            return;
                        }
                        // A success status whose body carries no usable id is still reported as a
                        // failure, with that same status.
                        if (!providerRef.handleResponse(json)) {
                            this.onError("", status);
                        }
                        return;
                    }
                    this.onError("", status);
                } catch (Exception ignored) {
                }
            }

            //处理onError:
            @Override
            public final boolean onError(String errorMsg, int status) {
                // For status 1902 with retries left, the request body is replaced by a fresh value
                // from IdentityCache before the base handler runs. The mode is 1 with forced
                // refresh, else 0.
                if (status == 1902 && this.request.retryCount + 1 < this.request.maxRetries) {
                    String value = IdentityCache.getInstance().getValue(VivoAntiFraud.option.isForceRefresh() ? 1 : 0);
                    this.request.body = value.getBytes();
                }
                // Only when the base handler reports the error as handled is the body saved and
                // the callback told.
                boolean handled = super.onError(errorMsg, status);
                if (handled) {
                    ResponseStore.Holder.getInstance().save(new String(this.request.body), this.request.tag);
                    // Maps status to a callback code: 0 or 1 give -1, 2 or 3 give -2, anything
                    // else gives -3. For example, 1902 gives -3.
                    int code = status != 0 && status != 1 ? (status == 2 || status == 3 ? -2 : -3) : -1;
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(code);
                    }
                }
                return handled;
            }
        };
        // The provider passes itself as both sources, so each TaskRunnable run calls this class's
        // getServerId and getAppId.
        TaskConfig task = new TaskConfig(this, this, true, 1, serverIdRequest, "");
        deviceIdRequest = task;
    }

    // 供单例持有类调用
    public DeviceIdProvider(byte b) {
        this();
    }

    /**
     * 按前缀规则拼接两段字符串。
     *
     * @param key 第一段，为空时使用默认值
     * @param env 第二段，为空时返回 null
     * @param strict 选择所用前缀
     * @return 拼接结果
     */
    public static String joinPath(String key, String env, boolean strict) {
        // Result is prefix + base + env. An empty env yields null, and an empty key falls back to
        // a default base.
        if (TextUtils.isEmpty(env)) {
            return null;
        }
        String base = TextUtils.isEmpty(key) ? StringDecryptor.decrypt2(new byte[]{}, 80) : key;
        // An env that already starts with this prefix is returned unchanged, and key is ignored.
        if (env.startsWith(StringDecoder.decode(new byte[]{}, 65))) {
            return env;
        }
        StringBuilder sb;
        // A base with this prefix gets no leading prefix. Otherwise a base equal to env is swapped
        // for a second default, and strict picks which of two prefixes leads.
        if (base.startsWith(StringDecryptor.decrypt2(new byte[]{}, 132))) {
            sb = new StringBuilder();
        } else {
            if (base.equals(env)) {
                base = StringDecryptor.decrypt2(new byte[]{}, 151);
            }
            sb = strict
                    ? new StringBuilder(StringDecoder.decode(new byte[]{}, 246))
                    : new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 120));
        }
        sb.append(base).append(env);
        return sb.toString();
    }

    public static AtomicInteger getRetryCount(DeviceIdProvider provider) {
        return provider.retryCount;
    }

    public static TaskConfig getDeviceIdRequest(DeviceIdProvider provider) {
        return provider.deviceIdRequest;
    }

    /**
     * 从响应 JSON 中解析并更新配置（私有）。
     *
     * @param data 响应整体 JSON
     */
    private static void handleResponseData(JSONObject data) {
        // Both numbers must be present and non-negative; a missing key gives -1 and skips the
        // update. setConfig takes jitter first, then delay.
        int delay = data.optInt(StringDecryptor.decrypt2(new byte[]{}, 162), -1);
        int jitter = data.optInt(StringDecryptor.decrypt2(new byte[]{}, 38), -1);
        if (delay >= 0 && jitter >= 0) {
            ConfigStore.Holder.getInstance().setConfig(jitter, delay);
        }
    }

    /**
     * 在新线程中请求设备id
     * @param callback 结果回调
     * @param force 传给请求任务的标志
     */
    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean force) {
        // Each call starts a new unmanaged thread and returns at once, and the result arrives
        // through the callback.
        new Thread(new DeviceIdRequestRunnable(this, force, callback)).start();
    }

    /**
     * 处理成功的响应。
     *
     * @param response 服务端返回的 JSON 根对象
     * @return 是否解析到设备ID
     */
    public final boolean handleResponse(JSONObject response) {
        boolean parsed = true;
        String serverId;
        try {
            // A missing data object throws here and the method returns false.
            JSONObject data = response.getJSONObject(StringUtil.decodeString(StringDecryptor.decrypt2(new byte[]{}, 119)));
            serverId = data.optString(StringUtil.decodeString(StringDecoder.decode(new byte[]{}, 26)));
            // 从响应数据中提取并处理策略配置
            int delay = data.optInt(StringDecoder.decode(new byte[]{}, 97), -1);
            int jitter = data.optInt(StringDecoder.decode(new byte[]{}, 146), -1);
            // The policy numbers are applied before the id check, so they take effect even when
            // the id is empty.
            if (delay >= 0 && jitter >= 0) {
                ConfigStore.Holder.getInstance().setConfig(jitter, delay);
            }
            if (TextUtils.isEmpty(serverId)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        // 保存设备ID并通知监听器
        try {
            // From here on the result is true even if saving or notifying throws, since the id was
            // already parsed.
            DeviceIdManager.getInstance().saveValue(serverId);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // The in-memory id is only set when a callback is registered; otherwise
                // getDeviceIdString finds it later through DeviceIdManager.
                AppContextHolder.serverId = serverId;
                VivoAntiFraud.getServerIdCallback().onSuccess(
                        new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 125)).append(serverId).toString());
            }
            // Runs after a successful save and notification.
            HandlerThreadManager.releaseAll();
            return parsed;
        } catch (Exception e) {
            return parsed;
        }
    }

    /**
     * 获取设备ID字符串，无法取得时返回编码后的错误信息。
     *
     * @return 带前缀的设备ID或错误信息
     */
    public final synchronized String getDeviceIdString() {
        // Fallback order: in-memory id, stored hashed id, cached identity value, then encoded data
        // or error reports. Each return path prepends its own decoded prefix. synchronized keeps
        // the read-then-assign of serverId consistent across concurrent calls.
        if (!TextUtils.isEmpty(AppContextHolder.serverId)) {
            return new StringBuilder(StringDecoder.decode(new byte[]{}, 149)).append(AppContextHolder.serverId).toString();
        }

        String value = DeviceIdManager.getInstance().getHashedValue();
        if (!TextUtils.isEmpty(value)) {
            // Caching the stored value here lets later calls return from the first branch.
            AppContextHolder.serverId = value;
            return new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 17)).append(AppContextHolder.serverId).toString();
        }
        String cachedValue = IdentityCache.getInstance().getCachedValue();
        if (!TextUtils.isEmpty(cachedValue)) {
            // 缓存中已有，使用缓存值作为最终返回
            return new StringBuilder(StringDecoder.decode(new byte[]{}, 102)).append(cachedValue).toString();
        }
        VivoAntiFraud.VivoOption opt = VivoAntiFraud.option;
        // Without an option there is no refresh mode for IdentityCache, so an error report is
        // encoded instead.
        if (opt == null) {
            String err = StringUtil.decodeString(StringDecryptor.decrypt2(new byte[]{}, 86));
            try {
                byte[] report = ErrorReporter.getInstance().buildErrorReport(new IllegalAccessException(err)).getBytes();
                return new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 160)).append(DataEncoder.encode(report)).toString();
            } catch (Exception ex) {
                // If building or encoding the report fails, the message and exception text are
                // Base64-encoded directly.
                String encoded = Base64.encodeToString((err + StringDecoder.decode(new byte[]{}, 193) + ex).getBytes(), Base64.DEFAULT);
                return new StringBuilder(StringDecoder.decode(new byte[]{}, 155)).append(encoded).toString();
            }
        }
        boolean forceRefresh = opt.isForceRefresh();
        int mode = forceRefresh ? 1 : 0;
        // The mode is 1 with forced refresh, else 0; unlike getServerId, the config-enabled bit is
        // never set here.
        String identityValue = IdentityCache.getInstance().getValue(mode);
        if (!TextUtils.isEmpty(identityValue)) {
            try {
                byte[] report = identityValue.getBytes();
                return new StringBuilder(StringDecoder.decode(new byte[]{}, 52)).append(DataEncoder.encode(report)).toString();
            } catch (Exception e) {
                try {
                    byte[] report = ErrorReporter.getInstance().buildErrorReport(e).getBytes();
                    return new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 230)).append(DataEncoder.encode(report)).toString();
                } catch (Exception ex) {
                    // This is the last resort when even the error report fails: only the exception
                    // text is Base64-encoded.
                    String encoded = Base64.encodeToString(ex.toString().getBytes(), Base64.DEFAULT);
                    return new StringBuilder(StringDecoder.decode(new byte[]{}, 254)).append(encoded).toString();
                }
            }
        } else {
            // An empty identity value is reported as an IllegalStateException report.
            try {
                byte[] report = ErrorReporter.getInstance().buildErrorReport(new IllegalStateException()).getBytes();
                return new StringBuilder(StringDecoder.decode(new byte[]{}, 205)).append(DataEncoder.encode(report)).toString();
            } catch (IOException ioException) {
                String encoded = Base64.encodeToString(ioException.toString().getBytes(), Base64.DEFAULT);
                return new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 223)).append(encoded).toString();
            }
        }
    }

    /**
     * 按配置与刷新选项从缓存取得请求数据。
     *
     * @return 请求数据
     */
    @Override
    public String getServerId() {
        ReportConfig c = ContextHolder.getInstance().getReportConfig();
        boolean enabled = false;
        // A missing report config counts as enabled.
        if (c == null || c.isEnabled()) {
            enabled = true;
        }
        // Bit 0 is forced refresh and bit 1 is enabled. For example, forced refresh with no config
        // gives 1 | 2 = 3, and no refresh with a disabled config gives 0.
        int mode = (VivoAntiFraud.option.isForceRefresh() ? 1 : 0) | (enabled ? 2 : 0);
        return IdentityCache.getInstance().getValue(mode);
    }

    /**
     * 启动轮询任务。
     */
    public final void startPolling() {
        // The poll task increments retryCount on each run, so a call here starts or continues that
        // count.
        pollTask.post();
    }

    /**
     * 返回配置中的应用ID。
     *
     * @return 应用ID
     */
    @Override
    public String getAppId() {
        return VivoAntiFraud.option.getAppId();
    }

}

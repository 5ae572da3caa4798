/*
 * Buffers SDK method calls in a bounded in-memory queue until a client is set, then replays them
 * one by one on the UI thread. start stores the client, posts initSdk to the UI thread when the
 * client is non-null, and then drains the queue. enqueue adds a call and drains. Each drain posts
 * one UI-thread task that runs a single queued call against the stored client and then drains
 * again, so the queue empties one call per posted task.
 */
package com.vivo.unionsdk.init.queue;

import android.content.Context;

import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class InitQueue {

    // 客户端对象，为空时队列中的方法暂不投递
    private ISdkClient sdkClient;

    // 内存队列（有界，最多100条）
    private ArrayBlockingQueue<MethodInvoker> pending = new ArrayBlockingQueue<>(100);

    /**
     * 入口：
     * 1) 记住客户端（可能此刻为null）
     * 2) 有客户端时在UI线程执行 sdkInit（为null时由客户端就绪后的再次调用执行）
     * 3) 尝试把队列里积压的方法投递（此时可能还没ready）
     */
    public void start(final ISdkClient sdkClient, final Context context, final String appId,
                      final Map<String, String> reports, final SdkInitCallback sdkInitCallback,
                      final InitCallback initCallback) {
        // Storing null here stops later drains until start is called again with a client.
        this.sdkClient = sdkClient;
        if (sdkClient != null) {
            initSdkOnUi(context, appId, reports, sdkInitCallback, initCallback);
        }
        // Both initSdk and queued calls go through ThreadUtils.runOnUiThread, and initSdk is
        // handed over first.
        drainQueue();
    }

    private void initSdkOnUi(final Context context, final String appId, final Map<String, String> reports,
                             final SdkInitCallback sdkInitCallback, final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    String tag = StringDecryptor.decrypt2(new byte[]{51, 75, 122, 70, 103, 101, 105, 98, 54, 52, 114, 43, 110, 102, 87, 81, 52, 103, 61, 61, 10}, 157);
                    String msg = StringDecoder.decode(new byte[]{}, 251);
                    LOG.d(tag, msg);
                    // This reads the field when the task runs, so it uses whatever client the
                    // latest start call stored.
                    sdkClient.initSdk(context, appId, reports, sdkInitCallback, initCallback);
                } catch (Throwable e) {
                    String tag = StringDecoder.decode(new byte[]{}, 210);
                    String msg = StringDecoder.decode(new byte[]{}, 94);
                    LOG.e(tag, msg);
                    // Any throwable from initSdk, including one raised because the client is null
                    // by then, is reported through the proxy client's onCrash instead of reaching
                    // the UI thread.
                    SdkManager.getInstance().getProxyClient().onCrash(e);
                }
            }
        });
    }

    public void enqueue(MethodInvoker methodInvoker) {
        pending.offer(methodInvoker);
        drainQueue();
    }

    private void drainQueue() {
        String tag = StringDecoder.decode(new byte[]{}, 191);
        String msg = StringDecoder.decode(new byte[]{}, 127);
        LOG.d(tag, msg);

        // Nothing is posted while there is no client, so calls stay queued until a later start
        // supplies one.
        if (pending.isEmpty() || (sdkClient == null)) return;

        tag = StringDecryptor.decrypt2(new byte[]{}, 177);
        msg = StringDecoder.decode(new byte[]{}, 231);
        LOG.d(tag, msg);
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // The queue is checked again because another posted task may have emptied it since
                // the check above.
                if (!pending.isEmpty()) {
                    pending.poll().invokeSafely(sdkClient);
                }
                // Each task handles one invoker and then schedules the next. For example, three
                // queued calls give three posted tasks, and a final drain that finds the queue
                // empty and stops.
                drainQueue();
            }
        });
    }
}

/*
 * Keeps an in-memory map of DNS records keyed by digest, backed by a persistent store.
 * Construction builds the store and queues a one-time load on a single background thread. The load
 * purges expired entries, copies the rest into memory and drops any record whose addresses match
 * the configured error list. Lookups read only the memory map. Each put updates the map at once
 * and persists the record later on the same thread, so store writes queued after construction run
 * after the initial load.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.resolve.BaseTask;
import com.vivo.httpdns.resolve.ConfigHolder;
import com.vivo.httpdns.util.NetUtils;
import com.vivo.httpdns.util.PackageHelper;
import com.vivo.httpdns.util.ProcessHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class DnsCache {

    private final static String LOG_TAG = null;
    /**
     * Concurrent map because the background load task fills it while callers read and write it
     * from other threads.
     */
    private final ConcurrentHashMap<String, DnsRecord> records = new ConcurrentHashMap<>();
    private final DnsCacheHelper store;
    private final boolean initialized = true;
    private ThreadPoolExecutor executor;

    public DnsCache(Context context, String packageName, ConfigHolder configHolder) {
        ProcessHelper processHelper = configHolder.getNetworkMonitor();
        String firPackageName = PackageHelper.cleanPackageName(context, packageName);
        store = new DnsCacheHelper(context, processHelper.getProcessSuffix(), firPackageName);
        // Creates the executor that putRecord submits to and queues the initial load; the load
        // finishes asynchronously, so stored records may be absent from memory right after
        // construction.
        scheduleUpdate(configHolder.getConfigManager().getConfig());
    }

    public static void applyConfig(DnsCache cache, Config config) {
        cache.syncRecords(config);
    }

    private void syncRecords(final Config config) {
        // Expired rows are removed from the store first so they are never copied into memory.
        int effects = store.deleteExpired(config);

        if (HttpDnsLog.enableDebugLog) {
            String msg = StringDecryptor.decrypt2(new byte[]{}, 107) + effects;
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 85), msg);
        }

        List<DnsRecord> localRecords = store.loadAll();
        for (DnsRecord localRecord : localRecords) {
            // Records without a digest have no key and stay out of the map, though they still go
            // through the error-address check below.
            if (localRecord.getDigest() != null) {
                records.put(localRecord.getDigest(), localRecord);
            }
        }

        List<DnsRecord> removeList = new ArrayList<>();
        for (DnsRecord nRecord : localRecords) {
            // 过滤含有异常地址的记录
            if (!NetUtils.filterIps(nRecord, config.getErrorIpsOrRegexs())) {
                removeList.add(nRecord);
            }
        }

        // Matching records are dropped from both memory and the store, so a later load does not
        // bring them back.
        if (removeList.size() > 0) {
            for (DnsRecord record : removeList) {
                if (record.getDigest() != null) {
                    records.remove(record.getDigest());
                }
            }
            store.deleteAll(removeList);
        }

        if (HttpDnsLog.enableDebugLog) {
            String msg1 = StringDecoder.decode(new byte[]{}, 74) + records.size();
            HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{}, 221), msg1);
        }
    }

    public static DnsCacheHelper getStore(DnsCache dnsCache) {
        return dnsCache.store;
    }

    private void scheduleUpdate(Config config) {
        final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        // One core and one max thread with an unbounded queue make tasks run one at a time in
        // submission order; the 60 second keep-alive plus allowCoreThreadTimeOut lets the thread
        // exit when idle and be recreated for the next task.
        this.executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, workQueue, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread th = new Thread(r, StringDecoder.decode(new byte[]{}, 183));
                // Daemon so a pending store write does not keep the process alive.
                th.setDaemon(true);
                return th;
            }
        });
        executor.allowCoreThreadTimeOut(true);

        // 从持久化存储中读取缓存更新到内存缓存中
        executor.execute(new BaseTask(StringDecoder.decode(new byte[]{}, 219)) {
            @Override
            public void runTask() {
                DnsCache.applyConfig(DnsCache.this, config);
            }
        });
    }

    public DnsRecord getRecord(String digest) {
        // A null or empty digest yields null without touching the map; a hit comes only from
        // memory, never from the store.
        if (TextUtils.isEmpty(digest)) {
            return null;
        }

        return records.get(digest);
    }

    public void putRecord(String digest, final DnsRecord record) {
        // A null digest or null record is ignored, so neither the map nor the store changes.
        if (digest == null) {
            return;
        }

        if (record != null) {
            // When a record already exists for this digest, the new record inherits the old TTL,
            // e.g. old TTL 300 and new TTL 60 leaves both the cached and the saved record at 300.
            DnsRecord old = records.put(digest, record);

            if (old != null) {
                record.setTtl(old.getTtl());
            }

            // Persisted off the caller's thread after the TTL adjustment, so the saved record
            // carries the inherited TTL.
            executor.execute(new BaseTask(StringDecryptor.decrypt2(new byte[]{}, 43)) {
                @Override
                public void runTask() {
                    DnsCache.getStore(DnsCache.this).saveRecord(record);
                }
            });
        }
    }
}

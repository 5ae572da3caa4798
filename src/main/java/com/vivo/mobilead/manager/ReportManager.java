/*
 * Reports run one at a time on the serial executor. report sends a single record and then deletes
 * it or keeps it in the DbManager queue, while reportPending walks the whole queue. Both go
 * through send, which issues a headerless GET and sets the shared paused flag from the failure's
 * code. A set flag stops reportPending's loop until resume clears it.
 */
package com.vivo.mobilead.manager;

import android.text.TextUtils;

import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.data.DbManager;
import com.vivo.mobilead.net.AdRequest;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.net.HttpResponse;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.Map;

/**
 * Sends the report GETs and resends the ones still queued in {@link DbManager} once the network is back.
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    private static final ReportManager instance = new ReportManager();

    /**
     * Written by send on the executor and cleared by resume from any thread, hence volatile.
     */
    private volatile boolean paused;

    public static ReportManager getInstance() {
        return instance;
    }

    /** Puts {@code value} where the macro {@code key} stands in the url. */
    public static String replaceParam(String url, String key, String value) {
        // An empty url or key, or a null value, returns the url unchanged; otherwise every
        // occurrence is replaced, e.g. replaceParam("a?p=__X__", "__X__", "7") gives "a?p=7".
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || value == null) {
            return url;
        }
        return url.replace(key, value);
    }

    /**
     * Sends a report in the background. A sent report leaves the queue; one that failed is kept there for
     * {@link #reportPending()} (queued once, its count raised after), unless it asks not to be retried.
     */
    public void report(final AdRecord record) {
        if (record == null) {
            return;
        }
        ThreadUtils.executeSerial(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (send(record)) {
                    DbManager.getInstance().delete(record);
                } else if (record.isRetry()) {
                    DbManager.getInstance().keep(record);
                } else {
                    DbManager.getInstance().delete(record);
                }
            }
        });
    }

    public void resume() {
        paused = false;
    }

    /** Resends the queued reports: a sent one leaves the queue, a failed one stays with its count raised. */
    public void reportPending() {
        ThreadUtils.executeSerial(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdRecord record : DbManager.getInstance().queryAll()) {
                    // Checked before each record, so a send that set the flag stops the rest of
                    // this pass; the records not reached stay queued for a later reportPending
                    // after resume.
                    if (paused) {
                        return;
                    }
                    if (send(record)) {
                        DbManager.getInstance().delete(record);
                    } else {
                        DbManager.getInstance().update(record);
                    }
                }
            }
        });
    }

    private boolean send(AdRecord record) {
        try {
            // Any answer that throws no RequestException counts as sent, since ReportRequest's
            // parse ignores the body.
            new HttpRequestTask(new ReportRequest(record.getUrl())).doRequest();
            return true;
        } catch (RequestException e) {
            // Every failure rewrites the flag: error code 40216 pauses the queue, and any other
            // code clears an earlier pause.
            paused = e.getErrorCode() == 40216;
            DebugLog.logDebug(TAG, "report failed: " + e.getErrorMessage());
            return false;
        }
    }

    public void reportError(Throwable error, boolean signing, String secret, String token, String platform) {
        // Only logs; signing picks which step is named, and the platform is appended to the
        // message.
        DebugLog.logErrorWithThrowable(TAG, (signing ? "signing failed" : "request failed") + " on " + platform, error);
    }

    /** A report GET; the answer's body is not read. */
    private static class ReportRequest extends AdRequest<Boolean> {
        ReportRequest(String url) {
            // Passes no result listener, so send learns of a failure only through the exception.
            super(1, url, null);
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public Boolean parse(HttpResponse response) {
            return Boolean.TRUE;
        }
    }
}

/*
 * Measures foreground time in whole seconds: start records a timestamp, and pause adds the elapsed
 * time to in-memory counters, persisting most of them to PrefsStore. The same-day and
 * last-24-hours counters grow only when a stored date string or timestamp, read back from
 * PrefsStore, shows that the current period is still active. onNewDay and onActivityCreated have
 * empty bodies.
 */
package app.analytics;

import app.asset.loader.PrefsStore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsageStats {
    public long lastResumeTime;
    public long storedSeconds;
    public long sameDaySeconds;
    /**
     * Kept only in memory; accumulateTime never writes it to PrefsStore.
     */
    public long totalSeconds;
    public long recentSeconds;

    public boolean isRecordedToday() {
        String dateStr = StringDecryptor.decrypt2(new byte[]{}, 200);
        return PrefsStore.getString(dateStr, "")
                .equals(getTodayDate());
    }

    public void pause() {
        accumulateTime();
    }

    public void onNewDay() {
    }

    public void start() {
        lastResumeTime = Utils.getTimeMillis();
    }

    public void onActivityCreated() {
    }

    /**
     * 获取今天的日期
     */
    public final String getTodayDate() {
        // isRecordedToday compares the stored date string with this formatted result, so both must
        // use the same pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt2(new byte[]{}, 40), Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public boolean isRecordedWithinDay() {
        long duration = System.currentTimeMillis() - PrefsStore.getLong(StringDecryptor.decrypt2(new byte[]{}, 47), 0L);
        // True only when the stored timestamp is in the past and at most 86,400,000 ms (24 hours)
        // old. A missing value reads as 0, which gives a very large duration and therefore false.
        return duration > 0 && duration <= 86400000L;
    }

    public void accumulateTime() {
        // Zero means start has not run yet, so nothing is counted.
        if (lastResumeTime > 0) {
            // elapsed seconds since the last start
            long duration = (Utils.getTimeMillis() - lastResumeTime) / 1000;
            // Integer division drops partial seconds, so 1999 ms gives 1. Any interval under 1000
            // ms adds nothing, but the timestamp is still reset below.
            if (duration > 0) {
                totalSeconds += duration;
                storedSeconds += duration;
                PrefsStore.putLong(StringDecryptor.decrypt2(new byte[]{}, 184), storedSeconds);

                if (isRecordedToday()) {
                    sameDaySeconds += duration;
                    PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 36), sameDaySeconds);
                }
                if (isRecordedWithinDay()) {
                    recentSeconds += duration;
                    PrefsStore.putLong(StringDecryptor.decrypt2(new byte[]{}, 194), recentSeconds);
                }
            }
            // Moving the start point forward stops a second pause from counting the same interval
            // twice.
            lastResumeTime = Utils.getTimeMillis();
        }
    }

}

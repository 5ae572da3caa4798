/*
 * Sends each log call to an optional custom sink and to a Logcat sink, through one lazily created
 * shared instance. print passes the full message to sink unchanged, then splits long messages into
 * segments for the Logcat sink. Tag filtering and the enabled switch live in LogcatSink, whose tag
 * filter is static and so shared by all its instances.
 */
package app.log.core;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @description 日志管理类
 */
public class LogManager {

  public LogcatSink logcatSink;
  /**
   * Optional extra output. While it is null, only Logcat receives messages.
   */
  public LogSink sink;

  /**
   * DCL 单例
   */
  public static volatile LogManager instance;
  public static ReentrantLock lock = new ReentrantLock();

  public LogManager() {
    logcatSink = new LogcatSink();
  }

  public static LogManager getInstance() {
    if (instance == null) {
      lock.lock();
      if (instance == null) {
        instance = new LogManager();
      }
      lock.unlock();
    }
    return instance;
  }

  /**
   * 日志输出
   *
   * @param logLevel  日志级别
   * @param tag       日志Tag
   * @param log       日志信息
   * @param throwable 异常信息
   */
  public void print(int logLevel, String tag, String log, Throwable throwable) {

    if (sink != null) {
      sink.log(logLevel, tag, log, throwable);
    }

    // 分段打印, 每段3000个字符, 最后一段包含剩余全部字符
    if (logcatSink != null && !TextUtils.isEmpty(log)) {
      int segmentSize = 3000;
      // Example: 7000 chars gives count 2, so segments are 0–3000 and 3000–7000. Under 3000 chars
      // count is 0 and the message goes out whole.
      int count = log.length() / segmentSize;
      if (count >= 1) {
        for (int i = 0; i < count; i++) {
          String line;
          if (i == count - 1) {
            line = log.substring(segmentSize * i);
          } else {
            line = log.substring(segmentSize * i, segmentSize * (i + 1));
          }
          logcatSink.log(logLevel, tag, line, throwable);
        }
      } else {
        logcatSink.log(logLevel, tag, log, throwable);
      }
    }
  }

  /**
   * 添加始终打印日志的tag
   */
  public void setIgnoredTags(List<String> ignoredTags) {
    // Tags added here bypass the enabled check in LogcatSink.log. They are never removed.
    LogcatSink.setCloseListener(ignoredTags);
  }

  public void setEnabled(boolean enabled) {
    if (logcatSink != null) {
      logcatSink.setEnabled(enabled);
    }
  }
}

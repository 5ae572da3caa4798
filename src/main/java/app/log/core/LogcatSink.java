/*
 * Writes messages to Android Logcat at the matching level, under a tag with a prefix added. When
 * disabled, it drops messages unless their tag is in the static filter or the global or own tag is
 * loggable. When the global tag is loggable, it puts the caller's class, method and line number in
 * front of the message.
 */
package app.log.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * @description 日志输出到Logcat
 */
public class LogcatSink implements LogSink {

  public boolean enabled = true;
  public String tagPrefix = StringDecoder.decode(new byte[]{}, 42);
  public String globalTag = StringDecoder.decode(new byte[]{}, 223);
  /**
   * Only key presence is checked. Values are empty, and adding a tag twice just overwrites it.
   */
  public static HashMap<String, String> tagFilter = new HashMap<>();

  public static void setCloseListener(List<String> ignoredTags) {
    if (ignoredTags != null && ignoredTags.size() > 0) {
      for (int i = 0; i < ignoredTags.size(); i++) {
        tagFilter.put(ignoredTags.get(i), "");
      }
    }
  }

  @Override
  public void log(int logLevel, String tag, String log, Throwable throwable) {

    // An empty tag prints nothing, even if logging is enabled.
    if (TextUtils.isEmpty(tag)) {
      return;
    }

    // Android7.1及以下, tag的字节长度大于23时改用默认tag
    if (Build.VERSION.SDK_INT <= 25 && tag.getBytes().length > 23) {
      // Log.isLoggable throws for tags longer than 23 characters on these versions, so long tags
      // are replaced before the checks below.
      tag = StringDecoder.decode(new byte[]{}, 174);
    }
    // 检查全局tag和当前tag是否可打印该级别
    boolean isGuardLoggable = Log.isLoggable(globalTag, logLevel);
    boolean isTagLoggable = Log.isLoggable(tag, logLevel);

    // enabled：是否显示所有日志，未开启时由已添加的tag、全局tag或各自的tag控制
    if (tagFilter != null && !tagFilter.containsKey(tag)) {
      // Filtered tags skip this check, so they print even when disabled.
      if (!enabled && !(isGuardLoggable || isTagLoggable)) {
        return;
      }
    }


    // 如果全局tag可打印, 则在日志信息前加上调用处的类名、方法名和行号
    if (isGuardLoggable) {
      // Fixed depth 5 assumes a set call chain above this method. Adding or removing a wrapper
      // call shifts which frame is reported.
      StackTraceElement targetElement = Thread.currentThread().getStackTrace()[5];
      String className = targetElement.getClassName();
      String methodName = targetElement.getMethodName();
      int lineNumber = targetElement.getLineNumber();
      log = new StringBuilder()
              .append(className.substring(className.lastIndexOf(StringDecoder.decode(new byte[]{}, 191)) + 1))
              .append(StringDecoder.decode(new byte[]{}, 26))
              .append(methodName)
              .append(StringDecryptor.decrypt2(new byte[]{}, 169))
              .append(lineNumber)
              .append(StringDecoder.decode(new byte[]{}, 75))
              .append(log)
              .toString();
    }
    String printTag = tagPrefix + tag;
    switch (logLevel) {
      case Log.ERROR:
        Log.e(printTag, log, throwable);
        break;
      case Log.WARN:
        Log.w(printTag, log, throwable);
        break;
      case Log.INFO:
        Log.i(printTag, log, throwable);
        break;
      case Log.DEBUG:
        Log.d(printTag, log, throwable);
        break;
      case Log.VERBOSE:
        Log.v(printTag, log, throwable);
        break;
      default:
        // Unrecognised levels print at info level, and the throwable is not printed.
        Log.i(printTag, log);
    }
  }

  /**
   * 禁用/启用日志
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}

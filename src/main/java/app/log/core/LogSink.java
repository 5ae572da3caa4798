package app.log.core;

/**
 * @description 日志输出适配器
 */
public interface LogSink {

  /**
   * 日志输出
   *
   * @param logLevel  日志级别
   * @param tag       日志Tag
   * @param log       日志信息
   * @param throwable 异常信息
   */
  void log(int logLevel, String tag, String log, Throwable throwable);
}

/*
 * Buffers log records and writes them to one file on a single background thread. Each level method
 * wraps its arguments in a WriteTask on the executor. That task checks that the file can be used
 * and adds the record to the static pending list. It then either arms a delayed main-thread
 * message or, once the list reaches maxRecords, writes everything at once through FlushTask. The
 * delayed message reaches LogHandler, which calls flush() to queue a FlushTask back on the
 * executor. The pending list and the handler are static, so every FileLogger instance shares them.
 */
package com.vivo.httpdns.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public final class FileLogger {
  /**
   * Created lazily by the first WriteTask that needs to schedule a flush and reused afterwards, so
   * its weak reference points at the logger that created it.
   */
  private static Handler handler;
  /**
   * Records waiting to be written; the list is emptied only after a FlushTask has written every
   * record it counted.
   */
  private static LinkedList<LogRecord> pendingRecords = new LinkedList<>();
  private static final int MSG_WRITE = 1;
  /**
   * Default of 1024 × 1024 × 5 = 5,242,880 bytes; once the file is at least this long, the next
   * flush truncates it instead of appending.
   */
  private static final long DEFAULT_MAX_FILE_SIZE = 1024L * 1024L * 5L;
  private long fileSizeLimit = DEFAULT_MAX_FILE_SIZE;
  /**
   * Pending-record count that triggers an immediate flush instead of a delayed one.
   */
  private int maxRecords = 32;
  /**
   * Milliseconds the main-thread message waits before requesting a flush; 60000 ms is one minute.
   */
  private long flushDelay = 60000L;
  private File logFile;
  private String tag;
  /**
   * Cleared by WriteTask when the file cannot be used; within this class it is never set back to
   * true, and submitRecord drops every record while it is false.
   */
  private boolean enabled = true;

  private static final String PRESET_TEXT_FIRST = StringDecoder.decode(new byte[]{}, 173);

  private static final String PRESET_TEXT_SECOND = StringDecryptor.decrypt2(new byte[]{}, 87);

  private static final String PRESET_TEXT_THIRD = StringDecoder.decode(new byte[]{}, 202);

  private static final String PRESET_TEXT_FOURTH = StringDecryptor.decrypt2(new byte[]{}, 66);

  private static final String PRESET_TEXT_FIFTH = StringDecoder.decode(new byte[]{}, 2);
  private ExecutorService executor;

  /**
   * Holds the data of one log call, read back through the static accessors by FlushTask.
   */
  public static class LogRecord {
    private long timestamp = System.currentTimeMillis();
    private String tag;
    private String message;
    private String detail;
    private Throwable throwable;

    /**
     * The first argument receives the level label chosen by the FileLogger method, and the second
     * and third receive the caller's two strings.
     */
    public LogRecord(String str, String str2, String str3, Throwable th) {
      this.tag = str;
      this.message = str2;
      this.detail = str3;
      this.throwable = th;
    }

    public static String getTag(LogRecord logRecord) {
      return logRecord.tag;
    }

    public static String getMessage(LogRecord logRecord) {
      return logRecord.message;
    }

    public static String getDetail(LogRecord logRecord) {
      return logRecord.detail;
    }

    public static Throwable getThrowable(LogRecord logRecord) {
      return logRecord.throwable;
    }

    public static long getTimestamp(LogRecord logRecord) {
      return logRecord.timestamp;
    }
  }

  /**
   * Runs on the main looper and holds the logger weakly, so a pending delayed message does not
   * keep the logger reachable.
   */
  public static class LogHandler extends Handler {
    private WeakReference<FileLogger> owner;

    public LogHandler(FileLogger fileLogger) {
      super(Looper.getMainLooper());
      this.owner = new WeakReference<>(fileLogger);
    }

    @Override
    public void handleMessage(Message message) {
      // What value 1 is MSG_WRITE; any other message gets the default handling.
      if (message.what != 1) {
        super.handleMessage(message);
        return;
      }
      FileLogger fileLogger = this.owner.get();
      if (fileLogger != null) {
        fileLogger.flush();
      }
    }
  }

  /**
   * Removes the log file on the executor thread, so writes queued earlier finish first; a missing
   * path, a directory or a failed delete leaves the file in place, and a failed delete is only
   * printed to standard output.
   */
  public class DeleteTask implements Runnable {
    private DeleteTask() {
    }

    @Override
    public void run() {
      if (getLogFile(FileLogger.this) == null || !FileLogger.getLogFile(FileLogger.this).exists() || !FileLogger.getLogFile(FileLogger.this).isFile())
        return;

      try {
        if (!FileLogger.getLogFile(FileLogger.this).delete()) {
          System.out.println(StringDecryptor.decrypt2(new byte[]{}, 202));
        }
      } catch (Exception e) {
      }
    }
  }

  public class FlushTask implements Runnable {
    private FlushTask() {
    }

    @Override
    public void run() {
      // The count is taken once; the loop writes exactly that many records and then clears the
      // whole list.
      int size = FileLogger.getRecords().size();
      if (size <= 0) {
        return;
      }
      PrintWriter writer = null;
      try {
        // the file is overwritten once it has reached the size limit
        boolean append = FileLogger.getLogFile(FileLogger.this).length() < FileLogger.getFileSizeLimit(FileLogger.this);
        File file = FileLogger.getLogFile(FileLogger.this);
        // With the default limit, a file of 5,242,880 bytes or more is opened without append and
        // starts empty, while a 5,242,879-byte file is appended to and can grow past the limit by
        // one flush.
        FileOutputStream stream = new FileOutputStream(file, append);
        writer = new PrintWriter(stream);
        String pattern = StringDecoder.decode(new byte[]{}, 132);
        Locale locale = Locale.CHINA;
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        for (int i = 0; i < size; i++) {
          LogRecord record = (LogRecord) FileLogger.getRecords().get(i);
          long timestamp = LogRecord.getTimestamp(record);
          // Each record joins the formatted time, the process id and this logger's tag, then the
          // record's level label and its first and second strings, with fixed separator strings
          // between them.
          writer.write(format.format(new Date(timestamp))
              + StringDecryptor.decrypt2(new byte[]{}, 183)
              + android.os.Process.myPid()
              + StringDecryptor.decrypt2(new byte[]{}, 192)
              + FileLogger.getTag(FileLogger.this) + StringDecoder.decode(new byte[]{}, 248)
              + LogRecord.getTag(record) + StringDecryptor.decrypt2(new byte[]{}, 180)
              + LogRecord.getMessage(record) + StringDecryptor.decrypt2(new byte[]{}, 139)
              + LogRecord.getDetail(record));
          writer.write(StringDecoder.decode(new byte[]{}, 228));
          // A throwable's stack trace is written after the record's text.
          if (LogRecord.getThrowable(record) != null) {
            LogRecord.getThrowable(record).printStackTrace(writer);
          }
          // Flushing after each record keeps the records already written in the file if a later
          // one throws.
          writer.flush();
        }
        // Reached only when every record was written; on an exception the list is left intact, so
        // the same records are tried again on the next flush.
        FileLogger.getRecords().clear();
      } catch (Exception e) {
      } finally {
        if (writer != null) {
          writer.close();
        }
      }
    }
  }

  public class WriteTask implements Runnable {
    private LogRecord record;

    /**
     * The record is built on the submitting thread, so its timestamp is the time of the call
     * rather than the time the executor gets to it.
     */
    public WriteTask(String str, String str2, String str3, Throwable th) {
      this.record = new LogRecord(str, str2, str3, th);
    }

    @Override
    public void run() {
      // Validates the file before buffering: a null file, or a path that exists but is not a
      // regular file, disables the logger; a missing file is created, and a failed create or an
      // exception also disables it.
      if (FileLogger.getLogFile(FileLogger.this) == null) {
        FileLogger.setEnabled(FileLogger.this, false);
      } else if (!FileLogger.getLogFile(FileLogger.this).exists() || FileLogger.getLogFile(FileLogger.this).isFile()) {
        try {
          if (!FileLogger.getLogFile(FileLogger.this).exists() && !FileLogger.getLogFile(FileLogger.this).createNewFile()) {
            FileLogger.setEnabled(FileLogger.this, false);
          }
        } catch (Exception e) {
          FileLogger.setEnabled(FileLogger.this, false);
        }
      } else {
        FileLogger.setEnabled(FileLogger.this, false);
      }

      if (!FileLogger.isEnabled(FileLogger.this)) {
        return;
      }

      FileLogger.getRecords().add(this.record);
      // Below the limit only one delayed message is kept pending, so a burst of records flushes
      // once, flushDelay after the first of them. With the defaults, records 1 to 31 wait; the
      // 32nd makes the size 32, which is not below 32, so all 32 are written at once.
      if (FileLogger.getRecords().size() < FileLogger.getMaxRecords(FileLogger.this)) {
        if (FileLogger.getHandler() == null)
          FileLogger.setHandler(new LogHandler(FileLogger.this));

        if (!FileLogger.getHandler().hasMessages(1)) {
          Message message = FileLogger.getHandler().obtainMessage(1);
          FileLogger.getHandler().sendMessageDelayed(message, FileLogger.getFlushDelay(FileLogger.this));
        }
        return;
      }

      // The pending delayed flush is cancelled because the inline flush below already writes
      // everything.
      if (FileLogger.getHandler() != null) {
        FileLogger.getHandler().removeMessages(1);
      }

      FlushTask flushTask = new FlushTask();
      // Run directly instead of queued, since this code already runs on the executor thread.
      flushTask.run();
    }
  }

  public static boolean setEnabled(FileLogger fileLogger, boolean z2) {
    fileLogger.enabled = z2;
    return z2;
  }

  /**
   * Returns the list shared by all instances.
   */
  public static LinkedList getRecords() {
    return pendingRecords;
  }

  public static File getLogFile(FileLogger fileLogger) {
    return fileLogger.logFile;
  }

  public static boolean isEnabled(FileLogger fileLogger) {
    return fileLogger.enabled;
  }

  public static Handler setHandler(Handler handler2) {
    handler = handler2;
    return handler2;
  }

  public static Handler getHandler() {
    return handler;
  }

  public static long getFileSizeLimit(FileLogger fileLogger) {
    return fileLogger.fileSizeLimit;
  }

  public static int getMaxRecords(FileLogger fileLogger) {
    return fileLogger.maxRecords;
  }

  public static long getFlushDelay(FileLogger fileLogger) {
    return fileLogger.flushDelay;
  }

  public static String getTag(FileLogger fileLogger) {
    return fileLogger.tag;
  }

  public FileLogger(File file, String str) {
    this.logFile = file;
    this.tag = str;
    // One worker thread with an unbounded queue, so this logger's write, flush and delete tasks
    // run one at a time in submission order.
    this.executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue());
  }

  public void setFileSizeLimit(long j2) {
    this.fileSizeLimit = j2;
  }

  public void setMaxRecords(int i2) {
    this.maxRecords = i2;
  }

  public void setFlushDelay(long j2) {
    this.flushDelay = j2;
  }

  public void deleteLogFile() {
    DeleteTask deleteTask = new DeleteTask();
    this.executor.execute(deleteTask);
  }

  /**
   * Queues a write of all pending records; LogHandler calls it when the delay expires, and callers
   * can also call it directly.
   */
  public void flush() {
    FlushTask flushTask = new FlushTask();
    this.executor.execute(flushTask);
  }

  /**
   * The level methods differ only in the label string they pass; the caller's arguments become the
   * record's message and detail.
   */
  public void info(String str, String str2) {
    submitRecord(StringDecoder.decode(new byte[]{}, 95), str, str2, null);
  }

  public void debug(String str, String str2) {
    submitRecord(StringDecryptor.decrypt2(new byte[]{}, 2), str, str2, null);
  }

  public void warn(String str, String str2) {
    submitRecord(StringDecoder.decode(new byte[]{}, 249), str, str2, null);
  }

  public void verbose(String str, String str2) {
    submitRecord(StringDecoder.decode(new byte[]{}, 189), str, str2, null);
  }

  public void error(String str, String str2) {
    submitRecord(StringDecoder.decode(new byte[]{}, 138), str, str2, null);
  }

  public void infoWithThrowable(String str, String str2, Throwable th) {
    submitRecord(StringDecryptor.decrypt2(new byte[]{}, 13), str, str2, th);
  }

  public void debugWithThrowable(String str, String str2, Throwable th) {
    submitRecord(StringDecoder.decode(new byte[]{}, 52), str, str2, th);
  }

  public void warnWithThrowable(String str, String str2, Throwable th) {
    submitRecord(StringDecryptor.decrypt2(new byte[]{}, 250), str, str2, th);
  }

  public void verboseWithThrowable(String str, String str2, Throwable th) {
    submitRecord(StringDecoder.decode(new byte[]{}, 99), str, str2, th);
  }

  public void errorWithThrowable(String str, String str2, Throwable th) {
    submitRecord(StringDecoder.decode(new byte[]{}, 21), str, str2, th);
  }

  /**
   * Once the logger is disabled, records are dropped here without queueing any work.
   */
  private void submitRecord(String str, String str2, String str3, Throwable th) {
    if (!enabled) {
      return;
    }
    WriteTask writeTask = new WriteTask(str, str2, str3, th);
    this.executor.execute(writeTask);
  }
}

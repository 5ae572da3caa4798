/*
 * Estimates the current time from an SNTP server, anchored to the elapsed-realtime clock so later
 * changes to the system clock don't shift it. syncTime runs on TaskExecutor, tries servers in
 * order and stores elapsedBase and offset on the first reply, and getCurrentDate reads them.
 * servers starts empty, so syncTime queries nothing until the array is filled.
 */
package app.asset.loader;

import android.os.SystemClock;

import com.sztz.agh.xxy.wqe.SntpClient;

import java.util.Date;

import app.task.executor.TaskExecutor;
import app.security.strings.StringDecoder;

public class NetworkTimeSync {
   public static String TAG = "DNTimeUtils";
   public static NetworkTimeSync instance;
   public long elapsedBase;
   public long offset;
   public boolean synced;
   public String[] servers;

   public NetworkTimeSync() {
      this.servers = new String[0];
      this.synced = false;
   }

   public static NetworkTimeSync getInstance() {
      if(instance == null) {
         instance = new NetworkTimeSync();
      }

      return instance;
   }

   public long getElapsedRealtime() {
      return SystemClock.elapsedRealtime();
   }

   public void syncTime() {
      TaskExecutor.getInstance().execute(new Runnable() {
         @Override
         public void run() {
            SntpClient client = new SntpClient();
            String[] hosts = NetworkTimeSync.this.servers;
            int length = hosts.length;

            for(int i = 0; i < length; ++i) {
               if(client.requestTime(hosts[i], 30000)) {
                  // Server time at the request plus the realtime elapsed since, in seconds; it
                  // only feeds the log line.
                  long seconds = (client.getNtpTime() + SystemClock.elapsedRealtime() - client.getNtpTimeReference()) / 1000L;
                  Logger.logDebug(NetworkTimeSync.TAG, StringDecoder.decode(new byte[0], 196) + seconds);
                  NetworkTimeSync.this.elapsedBase = SystemClock.elapsedRealtime();
                  // offset is the corrected wall time at elapsedBase, so a later reading is
                  // elapsed minus elapsedBase plus offset.
                  NetworkTimeSync.this.offset = System.currentTimeMillis() + client.getClockOffset();
                  NetworkTimeSync.this.synced = true;
                  // Stops at the first server that answers within the 30000 ms timeout; later
                  // servers are tried only after earlier ones fail.
                  break;
               }
            }

         }
      });
   }

   // Uses the system clock until a sync has succeeded.
   public Date getCurrentDate() {
      long elapsed = SystemClock.elapsedRealtime();
      long base = this.elapsedBase;
      // Before a sync, the two realtime reads nearly cancel, leaving roughly the system time.
      // After a sync with base 1000, elapsed 6000 and offset T, the result is T + 5000.
      return base == 0L ? new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsed) : new Date(elapsed - base + this.offset);
   }
}

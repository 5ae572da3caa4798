/*
 * Records when the app was first seen and when the current run began, keeping both in PrefsStore
 * and in the fields. init must run first: until then both fields are zero, so the getters count
 * from the epoch.
 */
package app.asset.loader;

import app.ads.core.Singleton;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AppTimeTracker extends Singleton {
   public long installTime;
   public long startTime;

   public static AppTimeTracker getTracker() {
      return (AppTimeTracker)Singleton.getInstance(AppTimeTracker.class);
   }

   public int getSecondsSinceStart() {
      long now = System.currentTimeMillis();
      long start = this.startTime;
      int seconds = 0;
      // A clock set back before startTime gives 0 instead of a negative count; the division drops
      // partial seconds before the int cast.
      if(now > start) {
         seconds = (int)((now - start) / 1000L);
      }

      return seconds;
   }

   public void init() {
      long now = System.currentTimeMillis();
      long storedInstallTime = PrefsStore.getLong(StringDecryptor.decrypt2(new byte[0], 211), 0L);
      this.installTime = storedInstallTime;
      // A stored zero, which is the default when no entry exists, counts as a first run, so the
      // current time is saved and used as the install time.
      if(0L == storedInstallTime) {
         PrefsStore.putLong(StringDecryptor.decrypt2(new byte[0], 69), now);
         this.installTime = now;
      }

      PrefsStore.getLong(StringDecoder.decode(new byte[0], 130), 0L);

      PrefsStore.putLong(StringDecoder.decode(new byte[0], 1), now);
      this.startTime = now;
   }

   public long getMillisSinceInstall() {
      long now = System.currentTimeMillis();
      long install = this.installTime;
      return now > install?now - install:0L;
   }
}

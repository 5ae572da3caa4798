/*
 * Collects device and app properties into a string map and posts them through DataLoader.
 * reportInfo has fillDeviceInfo add product name, a persistent UUID, timestamps, package, plugin
 * and version data, and optional channel info. It then calls addDeviceIds, which appends device
 * identifiers unless entries already in the map rule that out. A lazily built singleton holds the
 * application context, the cached UUID and a Handler bound to its own background thread, so the
 * first getInstance call needs a non-null context.
 */
package com.vivo.unionsdk.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.params.Params;
import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.unionsdk.FlagStore;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.ids.ExtendedIdInfo;
import com.vivo.unionsdk.ids.IdStore;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.login.SdkStartupManager;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class DeviceInfoManager {
   // Values of the looked-up entry for which no device ids are added.
   private static final List<String> ignoredValues = new ArrayList<String>() {
      {
         this.add(StringDecoder.decode(new byte[]{}, 94));
         this.add(StringDecryptor.decrypt2(new byte[]{}, 99));
         this.add(StringDecoder.decode(new byte[]{}, 26));
         this.add(StringDecryptor.decrypt2(new byte[]{}, 73));
         this.add(StringDecryptor.decrypt2(new byte[]{}, 122));
         this.add(StringDecoder.decode(new byte[]{}, 200));
         this.add(StringDecoder.decode(new byte[]{}, 77));
         this.add(StringDecoder.decode(new byte[]{}, 173));
         this.add(StringDecoder.decode(new byte[]{}, 131));
         this.add(StringDecryptor.decrypt2(new byte[]{}, 111));
         this.add(StringDecryptor.decrypt2(new byte[]{}, 156));
         this.add(StringDecryptor.decrypt2(new byte[]{}, 203));
      }
   };
   /**
    * Created once under the class lock; later getInstance calls ignore their context argument.
    */
   private static DeviceInfoManager instance;
   private Context context;
   private Handler handler;
   private String uuid;

   /**
    * Starts a dedicated HandlerThread so work posted through getHandler runs off the caller's
    * thread; nothing here stops that thread.
    */
   private DeviceInfoManager(Context context) {
      this.context = context;
      HandlerThread thread = new HandlerThread(StringDecryptor.decrypt2(new byte[]{}, 201));
      thread.start();
      this.handler = new Handler(thread.getLooper());
   }

   /**
    * Keeping the application context rather than the caller's context avoids holding a short-lived
    * Activity for the life of the singleton.
    */
   public static synchronized DeviceInfoManager getInstance(Context context) {
      if (instance == null) {
         instance = new DeviceInfoManager(context.getApplicationContext());
      }

      return instance;
   }

   public Handler getHandler() {
      return this.handler;
   }

   /**
    * type picks the endpoint: 0 selects one decoded URL and any other value the other, while
    * withChannel decides whether the channel entry is added. The request goes to DataLoader.load
    * with mode 0 and the last two arguments null.
    */
   public static void reportInfo(HashMap<String, String> params, Context context, int type, String packageName, String pluginId, String sdkVersion, boolean withChannel) {
      fillDeviceInfo(params, context, type, packageName, pluginId, sdkVersion, withChannel);
      String url;
      if (type == 0) {
         url = StringDecoder.decode(new byte[]{}, 151);
      } else {
         url = StringDecoder.decode(new byte[]{}, 144);
      }

      DataLoader.load(url, 0, params, null, null);
   }

   /**
    * Looks in three places in turn: the in-memory field, then FlagStore, then a new random UUID
    * that is written back to FlagStore, so the same value is returned after a restart.
    */
   public String getUuid() {
      if (TextUtils.isEmpty(this.uuid)) {
         this.uuid = FlagStore.getInstance(this.context).getUuid();
         if (TextUtils.isEmpty(this.uuid)) {
            this.uuid = UUID.randomUUID().toString();
            FlagStore.getInstance(this.context).setUuid(this.uuid);
         }
      }

      return this.uuid;
   }

   /**
    * Entries are written with HashMap.put, so any values the caller already stored under these
    * keys are replaced.
    */
   private static void fillDeviceInfo(HashMap<String, String> params, Context context, int type, String packageName, String pluginId, String sdkVersion, boolean withChannel) {
      HashMap<String, String> map = params;
      if (params == null) {
         map = new HashMap<>();
      }

      String id = pluginId;
      String version = sdkVersion;
      // With an empty pluginId, id and version come from the plugin registered for packageName, or
      // else id becomes the registry's own package and the caller's sdkVersion is kept. A
      // non-empty pluginId is used together with sdkVersion as given.
      if (TextUtils.isEmpty(pluginId)) {
         Params plugin = PluginRegistry.getInstance().getPluginForPackage(packageName);
         if (plugin != null) {
            id = plugin.getId();
            version = plugin.getSdkVersion();
         } else {
            id = PluginRegistry.getInstance().getSelfPackage();
            version = sdkVersion;
         }
      }

      String value = Device.getProductName();
      map.put(StringDecoder.decode(new byte[]{}, 124), value);
      // Calling getInstance here creates the singleton and its thread if no earlier call did.
      value = DeviceInfoManager.getInstance(context).getUuid();
      map.put(StringDecoder.decode(new byte[]{}, 167), value);
      value = String.valueOf(System.currentTimeMillis());
      map.put(StringDecryptor.decrypt2(new byte[]{}, 44), value);
      String dateKey = StringDecoder.decode(new byte[]{}, 177);

      // A failure while formatting the date is only logged, so the date entry is missing but the
      // rest of the map is still filled.
      try {
         map.put(dateKey, String.valueOf(new Date(System.currentTimeMillis())));
      } catch (Throwable e) {
         LOG.i(StringDecoder.decode(new byte[]{}, 162), e.toString());
      }

      value = Helpers.formatPackageVersion(context);
      map.put(StringDecryptor.decrypt2(new byte[]{}, 30), value);
      value = String.valueOf(type);
      map.put(StringDecryptor.decrypt2(new byte[]{}, 45), value);
      map.put(StringDecryptor.decrypt2(new byte[]{}, 179), packageName);
      map.put(StringDecryptor.decrypt2(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 110));
      map.put(StringDecryptor.decrypt2(new byte[]{}, 190), id);
      map.put(StringDecryptor.decrypt2(new byte[]{}, 181), version);
      // The version code entry is added only while SdkStartupManager reports it enabled; the "" +
      // concatenation turns the returned number into text.
      if (SdkStartupManager.getInstance().isEnabled()) {
         String versionCode = "" + Helpers.getAppVersionCode(context, StringDecryptor.decrypt2(new byte[]{}, 3));
         map.put(StringDecryptor.decrypt2(new byte[]{}, 138), versionCode);
      }

      value = String.valueOf(Build.VERSION.SDK_INT);
      map.put(StringDecoder.decode(new byte[]{}, 132), value);
      // Stores a fixed decoded prefix followed by DynamicClient's version.
      value = StringDecryptor.decrypt2(new byte[]{}, 176) + DynamicClient.getInstance().getVersion();
      map.put(StringDecryptor.decrypt2(new byte[]{}, 84), value);
      if (withChannel) {
         value = ChannelInfoManager.getInstance().getChannelInfo();
         map.put(StringDecryptor.decrypt2(new byte[]{}, 24), value);
      }

      // Runs last so that its checks see every entry added above.
      addDeviceIds(map, context);
   }

   /**
    * Checks run in order: if the looked-up entry is non-empty and in ignoredValues, only a log
    * line is written. Otherwise, if that entry equals either of two specific values while a second
    * entry is empty, again only a log line is written. In every other case the identifiers below
    * are added.
    */
   public static void addDeviceIds(HashMap<String, String> params, Context context) {
      String lookupValue = params.get(StringDecryptor.decrypt2(new byte[]{}, 114));
      if (!TextUtils.isEmpty(lookupValue) && ignoredValues.contains(lookupValue)) {
         LOG.i(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 69));
      } else {
         String value = params.get(StringDecoder.decode(new byte[]{}, 234));
         if ((TextUtils.equals(lookupValue, StringDecoder.decode(new byte[]{}, 27)) || TextUtils.equals(lookupValue, StringDecoder.decode(new byte[]{}, 88))) && TextUtils.isEmpty(value)) {
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 196));
         } else {
            int sdkInt = Build.VERSION.SDK_INT;
            // On API 28 and above, the vaid comes from Device.getDeviceAvalidIds. The extra id
            // comes from ExtendedIdInfo when available, or else from IdStore with "" as the
            // default. When no IdInfo is returned, two entries are stored as empty strings
            // instead.
            if (sdkInt >= 28) {
               IdInfo idInfo = Device.getDeviceAvalidIds(context);
               if (idInfo != null) {
                  value = idInfo.getVaid();
                  params.put(StringDecoder.decode(new byte[]{}, 67), value);
                  String extraId;
                  if (idInfo instanceof ExtendedIdInfo) {
                     extraId = ((ExtendedIdInfo)idInfo).getExtraId();
                  } else {
                     extraId = "";
                  }

                  String resolvedId = extraId;
                  if (TextUtils.isEmpty(extraId)) {
                     resolvedId = (new IdStore(context)).getString(StringDecoder.decode(new byte[]{}, 122), "");
                  }

                  params.put(StringDecoder.decode(new byte[]{}, 171), resolvedId);
               } else {
                  params.put(StringDecryptor.decrypt2(new byte[]{}, 48), "");
                  params.put(StringDecryptor.decrypt2(new byte[]{}, 137), "");
               }
            }

            // The IMEI is added only when the default SharedPreferences flag is true (it defaults
            // to false) and the API level is below 29, so on API 28 both branches can run.
            if (context != null) {
               boolean imeiAllowed = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder.decode(new byte[]{}, 119), false);
               if (imeiAllowed && sdkInt < 29) {
                  value = Device.getImei(context);
                  params.put(StringDecoder.decode(new byte[]{}, 231), value);
               }
            }

         }
      }
   }
}

/*
 * Static wrapper over one SharedPreferences file opened by init, which must run before any other
 * method because they all read the static prefs field. The typed getters and putters build their
 * key by joining a prefix and a name. The putters commit on the calling thread, while putStringSet
 * and putMap apply. Maps are stored as JSON text: putMap writes one object, and getJsonMaps reads
 * an object whose values it parses again through parseStringMap.
 */
package app.asset.loader;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.security.strings.StringDecoder;

public class PrefixedPrefs {
   /**
    * Null until init; the first context passed wins, and later init calls keep the existing
    * instance.
    */
   public static SharedPreferences prefs;

   public static boolean contains(String prefix, String name) {
      return prefs.contains(makeKey(prefix, name));
   }

   public static boolean getBoolean(String prefix, String name, boolean defaultValue) {
      return prefs.getBoolean(makeKey(prefix, name), defaultValue);
   }

   public static int getInt(String prefix, String name, int defaultValue) {
      return prefs.getInt(makeKey(prefix, name), defaultValue);
   }

   public static HashMap<String, HashMap<String, String>> getJsonMaps(String key) {
      String json = prefs.getString(key, "");
      // A missing or empty entry gives null, not an empty map; a JSON error partway through
      // returns the entries already parsed.
      if(json.length() > 0) {
         HashMap<String, HashMap<String, String>> maps = new HashMap<>();

         try {
            JSONObject object = new JSONObject(json);
            Iterator<String> iterator = object.keys();
            while(iterator.hasNext()) {
               String name = iterator.next();
               // Each value is read as a string and parsed again as an object; one that doesn't
               // parse yields an empty inner map, not an error.
               maps.put(name, parseStringMap(object.getString(name)));
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }

         return maps;
      }

      return null;
   }

   public static long getLong(String prefix, String name, long defaultValue) {
      return prefs.getLong(makeKey(prefix, name), defaultValue);
   }

   /**
    * No separator is inserted, so prefix "ab" with name "c" and prefix "a" with name "bc" both
    * give the key "abc".
    */
   public static String makeKey(String prefix, String name) {
      StringBuilder builder = new StringBuilder();
      builder.append(prefix);
      builder.append(name);
      return builder.toString();
   }

   public static void putBoolean(String prefix, String name, boolean value) {
      // commit writes on the calling thread and blocks until the write ends.
      prefs.edit().putBoolean(makeKey(prefix, name), value).commit();
   }

   public static void putInt(String prefix, String name, int value) {
      prefs.edit().putInt(makeKey(prefix, name), value).commit();
   }

   public static void putLong(String prefix, String name, long value) {
      prefs.edit().putLong(makeKey(prefix, name), value).commit();
   }

   public static void putString(String prefix, String name, String value) {
      prefs.edit().putString(makeKey(prefix, name), value).commit();
   }

   public static HashMap<String, String> parseStringMap(String json) {
      HashMap<String, String> map = new HashMap<>();

      try {
         JSONObject object = new JSONObject(json);
         Iterator<String> iterator = object.keys();
         while(iterator.hasNext()) {
            String name = iterator.next();
            map.put(name, object.getString(name));
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return map;
   }

   /**
    * Uses the raw key with no prefix, unlike the typed putters; getStringSet reads the same raw
    * key.
    */
   public static void putStringSet(String key, Set<String> values) {
      prefs.edit().putStringSet(key, values).apply();
   }

   public static void init(Context context) {
      if(null == prefs) {
         // Mode 0 is Context.MODE_PRIVATE.
         prefs = context.getSharedPreferences(StringDecoder.decode(new byte[0], 107), 0);
      }

   }

   public static String getString(String prefix, String name, String defaultValue) {
      return prefs.getString(makeKey(prefix, name), defaultValue);
   }

   public static Set<String> getStringSet(String key, Set<String> defaultValues) {
      return prefs.getStringSet(key, defaultValues);
   }

   public static <K, V> void putMap(String key, Map<K, V> map) {
      SharedPreferences.Editor editor = prefs.edit();

      try {
         // If conversion fails, the error is logged and apply still runs on an editor with no
         // change.
         editor.putString(key, new JSONObject(map).toString());
      } catch (Exception e) {
         e.printStackTrace();
      }

      editor.apply();
   }
}

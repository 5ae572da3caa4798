/*
 * Lazily created singleton around one private SharedPreferences file. The file is opened only if
 * AdSdkManager has a context when the instance is first built. Otherwise prefs stays null for the
 * life of the instance, writes do nothing and reads return an empty string.
 */
package com.vivo.mobilead.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdSdkManager;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class PrefsStore {

    private  SharedPreferences prefs;
    /**
     * volatile makes the double-checked locking in getInstance work, so no thread sees a partly
     * built instance.
     */
    private static volatile PrefsStore instance = null;

    private PrefsStore(){
        if (null != AdSdkManager.getInstance().getContext()) {
            prefs = AdSdkManager.getInstance().getContext().getSharedPreferences(StringDecoder.decode(new byte[]{}, 95), Context.MODE_PRIVATE);
        }
    }


    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        if(prefs == null) return;
        // commit writes synchronously on the calling thread before returning.
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        if(prefs == null) return "";
        return prefs.getString(key, "");
    }

    /**
     * Reads one stored value and, only when it is non-empty, writes an empty string under the key
     * from the second decrypt call.
     */
    public void resetFlag() {
        if(prefs == null) return;
        final String value = prefs.getString(StringDecryptor.decrypt(new byte[]{}, 25), "");
        if (!TextUtils.isEmpty(value)) {
            prefs.edit().putString(StringDecryptor.decrypt(new byte[]{}, 190), "").commit();
        }
    }
}

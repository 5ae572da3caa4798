/*
 * Every hook has an empty body, so a caller can invoke any hook on any adapter, and a subclass
 * overrides only the ones its SDK needs. Application-level hooks take the Application,
 * activity-level hooks take the Activity, and the remaining hooks carry plain values from the game
 * or app.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics SDK adapter as AnalyticsManager drives it: lifecycle, events, economy, levels, pages and profile.
 * An adapter overrides what its SDK takes; the rest does nothing. app.analytics.AnalyticsAdapter is one of these.
 */
public abstract class AnalyticsAdapter {
    /**
     * Returns true by default, so an adapter that needs no setup counts as initialised.
     */
    public boolean init(Context context) { return true; }
    public void applicationAttachBaseContext(Application application) { }
    public void applicationOnCreate(Application application) { }
    public void onCreate(Activity activity) { }
    public void onResume(Activity activity) { }
    public void onPause(Activity activity) { }
    public void onDestroy(Activity activity) { }
    /**
     * The activity result is passed through with its request code, result code and Intent; the
     * base adapter ignores all of them.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
    public void event(Context context, String key) { }
    public void event(Context context, String key, String value) { }
    public void event(Context context, String key, HashMap<String, String> data) { }
    /**
     * Carries a numeric value alongside the String-valued map; the base adapter ignores both.
     */
    public void eventValue(Context context, String key, HashMap<String, String> data, int value) { }
    /**
     * Two overloads: one takes cash and coin amounts, the other takes an item with its amount and
     * unit price; source is an int that is passed through unchanged.
     */
    public void pay(double cash, double coin, int source) { }
    public void pay(double cash, String item, int amount, double price, int source) { }
    public void bonus(double coin, int source) { }
    public void bonus(String item, int amount, double price, int source) { }
    public void buy(String item, int amount, double price) { }
    public void use(String item, int amount, double price) { }
    public void startLevel(String level) { }
    public void finishLevel(String level, String reason) { }
    public void failLevel(String level, String reason) { }
    public void setPlayerLevel(int level) { }
    public void onPageStart(String page) { }
    public void onPageEnd(String page) { }
    public void profileSignIn(String userId) { }
    public void profileSignIn(String provider, String userId) { }
    public void profileSignOff() { }
    public void setAccountId(String accountId) { }
    /**
     * crashUpload and realTimeUpload take Object-valued maps, unlike the String-valued maps taken
     * by event.
     */
    public void crashUpload(String key, HashMap<String, Object> data) { }
    public void realTimeUpload(String key, HashMap<String, Object> data) { }
    public void setFirstLaunchEvent(Context context, List<String> events) { }
    /**
     * Receives the GL10 handle so that an adapter can query it; the base adapter does nothing with
     * it.
     */
    public void setOpenGLContext(GL10 gl) { }
    public void trackCommonParameter(Map<String, Object> params) { }
    /**
     * Takes a single string, while trackCommonParameter takes a map.
     */
    public void trackCustomParameter(String params) { }
}

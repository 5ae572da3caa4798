/*
 * Declares the contract an analytics backend must implement: activity lifecycle hooks, an init on
 * a Context that reports success, three event overloads and two pay overloads for purchase
 * reporting.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AnalyticsAdapter extends analytics.bridge.AnalyticsAdapter {
   public abstract void onResume(Activity activity);
   public abstract boolean init(Context context);

   public abstract void event(Context context, String key, String value);

   public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

   public abstract void onCreate(Activity activity);

   public abstract void onPause(Activity activity);

   public abstract void event(Context context, String key, HashMap<String, String> data);

   public abstract void pay(double cash, double coin, int source);

   public abstract void pay(double cash, String item, int amount, double price, int source);

   public abstract void onDestroy(Activity activity);

   public abstract void event(Context context, String key);

   /**
    * Not abstract: the body is empty, so calls are dropped unless a subclass overrides it.
    */
   public void trackEvent(Context context, String key, HashMap<String, String> data) {
   }

}

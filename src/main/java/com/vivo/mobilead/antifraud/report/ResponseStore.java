/*
 * Writes a body that could not be delivered into private shared preferences, with one entry per
 * tag.
 */
package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/**
 * Keeps the last request body that could not be delivered, by tag, in the app's preferences, so that it is not lost.
 */
public final class ResponseStore {
    private static final String PREFS = "anti_fraud_pending";

    public void save(String body, String tag) {
        Context context = AppContextHolder.context;
        if (context != null) {
            // Nothing is saved while there is no context. A null tag uses the key "", a later body
            // for the same tag replaces the earlier one, and apply writes to disk in the
            // background.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(tag == null ? "" : tag, body).apply();
        }
    }


    public static final class Holder {
        private static final ResponseStore INSTANCE = new ResponseStore();

        private Holder() {
        }

        public static ResponseStore getInstance() {
            return INSTANCE;
        }
    }
}

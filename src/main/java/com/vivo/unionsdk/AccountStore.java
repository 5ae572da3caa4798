/*
 * Lazily created singleton over a private preferences file; its one setter saves the id
 * asynchronously with apply.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The id of the account that logged in last.
 */
public class AccountStore {
    private static AccountStore instance;
    private final SharedPreferences prefs;

    private AccountStore(Context context) {
        // Using the application context keeps the singleton from holding on to a caller's
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences("union_account", Context.MODE_PRIVATE);
    }

    public static synchronized AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore(context);
        }
        return instance;
    }

    public void setAccountId(String accountId) {
        prefs.edit().putString("account_id", accountId).apply();
    }
}

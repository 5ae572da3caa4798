/*
 * Watches a URI and, on each change, asks its ReportManager to post the query kind and key it was
 * built with, so that cache refreshes on the worker thread.
 */
package com.vivo.mobilead.provider;

import android.database.ContentObserver;

import app.security.strings.StringDecryptor;

public class SettingsObserver extends ContentObserver {
    private ReportManager owner;
    private int kind;
    private String value;

    public SettingsObserver(ReportManager reportManager, int type, String value) {
        // With a null Handler, onChange runs on a binder thread rather than on a looper.
        super(null);
        owner = reportManager;
        kind = type;
        this.value = value;
    }

    @Override
    public void onChange(boolean selfChange) {
        ReportManager owner = this.owner;
        if (owner != null) {
            owner.sendMessage(kind, value);
        } else {
            String key1 = StringDecryptor.decrypt2(new byte[]{}, 16);
            String key2 = StringDecryptor.decrypt2(new byte[]{}, 171);
            ReportLogger.logError(key1, key2);
        }
    }
}

/*
 * Holds one parsed component: a name passed to the superclass, a theme value and a growing list of
 * intent filters. PackageParser fills these in and then stores the entry in PackageInfoHolder as
 * either an activity or a receiver.
 */
package com.vivo.unionsdk.parser;

import android.content.IntentFilter;

import java.util.ArrayList;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class ActivityEntry extends ComponentEntry {
    private ArrayList<IntentFilter> intentFilters = new ArrayList<>();
    private int theme;

    public ActivityEntry(String str) {
        super(str);
    }

    public void setTheme(int i) {
        this.theme = i;
    }

    /**
     * Returns the field itself, not a copy, so changes made by callers show up in this entry.
     */
    public ArrayList<IntentFilter> getIntentFilters() {
        return this.intentFilters;
    }

    public int getTheme() {
        return this.theme;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[0], 41) + getName() + StringDecoder.decode(new byte[0], 126) + this.intentFilters
                + StringDecryptor.decrypt2(new byte[0], 252);
    }

    /**
     * Null filters are dropped, so the list never contains null.
     */
    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter != null) {
            this.intentFilters.add(intentFilter);
        }
    }
}

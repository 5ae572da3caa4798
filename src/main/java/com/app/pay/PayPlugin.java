/*
 * Base for payment plugins: subclasses give a pay type and application hooks, and call
 * onInitFinish once ready so isInited turns true.
 */
package com.app.pay;

import android.app.Application;
import android.content.Context;

public abstract class PayPlugin {

    public boolean mIsInited = false;

    public abstract int getPayType();

    public abstract void onCreate(Application application);

    public abstract void attachBaseContext(Application application, Context base);

    public final boolean isInited() {
        return mIsInited;
    }

    public final void onInitFinish() {
        mIsInited = true;
    }
}

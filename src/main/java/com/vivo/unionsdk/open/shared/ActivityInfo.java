/*
 * A public, mutable pair of an activity and an int state. It keeps a strong reference to the
 * activity for as long as it stays in the SparseArray given to createClient.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;

/**
 * An activity of the game and its last lifecycle state, as the tracker saw it before a client existed.
 */
public class ActivityInfo {
    public Activity mActivity;
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        this.mActivity = activity;
        this.mState = state;
    }
}

package com.ads;

import android.app.Activity;

/**
 * Stand-in for a page of outside code that the app starts but the tree does not hold (the ad layer's
 * loading screen): a plain Activity.
 */
public class AdLoadActivity extends Activity {
}

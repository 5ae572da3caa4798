package com.brandgroup;

import android.app.Activity;

/**
 * Stand-in for a page of outside code that the app starts but the tree does not hold (a phone maker's
 * page, opened by the first-launch notice for that maker's devices): a plain Activity.
 */
public class BrandGroupActivity extends Activity {
}

package com.page;

import android.app.Activity;

/**
 * Stand-in for a page of outside code that the app starts but the tree does not hold (a web page
 * screen): a plain Activity.
 */
public class WebViewActivity extends Activity {
}

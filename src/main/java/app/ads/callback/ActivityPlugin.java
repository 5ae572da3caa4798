package app.ads.callback;

import android.app.Activity;
import android.content.Intent;

public interface ActivityPlugin extends ActivityLifecycle {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void onNewIntent(Intent intent);
}

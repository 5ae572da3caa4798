package app.ads.callback;

import android.app.Activity;
import android.content.Intent;

public interface PluginActivityResult extends ActivityLifecycle {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);
}

package app.ads.callback;

import android.view.View;

public interface PluginActions {
    boolean check(String first, String second, boolean firstFlag, boolean secondFlag, boolean thirdFlag);

    boolean isEnabled();

    void render(View view, int value, String first, String second);

    void start();
}

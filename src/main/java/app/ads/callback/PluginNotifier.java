package app.ads.callback;

import android.content.Context;

public interface PluginNotifier {
    void attach(Context context);

    void sendMessage(String message);
}

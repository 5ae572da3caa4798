/*
 * Dialog titled with the key and showing the value as its text; an optional listener is told after
 * each show and receives every postMessage call.
 */
package app.nav;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

/**
 * The dialog that ServiceNavigator shows for a placement: it tells its listener when it is up, and hands on the
 * messages sent to it by name.
 */
public class ActionDialog extends Dialog {

    public interface ResultListener {
        void onReady(ActionDialog controller);

        void onMessage(String name, String message);
    }

    public final String key;
    public final String value;
    /**
     * Unset by default; without a listener, show only displays the dialog and postMessage does
     * nothing.
     */
    private ResultListener listener;

    public ActionDialog(Activity activity, String key, String value) {
        super(activity);
        this.key = key;
        this.value = value;
        TextView text = new TextView(activity);
        text.setText(value);
        setTitle(key);
        setContentView(text);
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // onReady runs after super.show, so the dialog is on screen when the listener gets it, and
        // it fires on every show, not only the first.
        super.show();
        if (listener != null) {
            listener.onReady(this);
        }
    }

    public void postMessage(String name, String message) {
        if (listener != null) {
            listener.onMessage(name, message);
        }
    }
}

/*
 * Stores one consent flag in a private SharedPreferences file, using a single shared instance that
 * is created lazily. A public Callback, set by whoever shows the consent screen, carries that
 * screen's answer back. The instance keeps only the application context, so passing an Activity
 * does not keep it alive. isDone reads false until setDoneFlag runs, and clearDoneFlag returns the
 * flag to that state.
 */
package app.referrer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the user has agreed to the privacy terms, and tells the launcher the consent screen's answer.
 */
public class InstallReferrerHelper {
    private static final String PREFS = "privacy_consent";
    private static final String KEY_DONE = "agreed";

    private static InstallReferrerHelper instance;

    /** Set by whoever shows the consent screen; told when the user agrees or refuses. */
    public Callback callback;

    private final SharedPreferences prefs;

    public interface Callback {
        void onConfirm();

        void onDismiss();
    }

    private InstallReferrerHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads racing on first use cannot build two instances; the first
     * caller's context is used and later contexts are ignored.
     */
    public static synchronized InstallReferrerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new InstallReferrerHelper(context);
        }
        return instance;
    }

    public boolean isDone() {
        return prefs.getBoolean(KEY_DONE, false);
    }

    public void setDoneFlag() {
        // apply writes to disk asynchronously, but the in-memory prefs change at once, so isDone
        // returns true immediately after.
        prefs.edit().putBoolean(KEY_DONE, true).apply();
    }

    public void clearDoneFlag() {
        prefs.edit().remove(KEY_DONE).apply();
    }
}

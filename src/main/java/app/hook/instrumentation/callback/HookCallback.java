/*
 * The two actions the login tip dialog calls, one for each of its buttons.
 */
package app.hook.instrumentation.callback;

/** The two answers of the login tip: log in now, or leave the game. */
public interface HookCallback {
    void onHookStart();

    void onHookEnd();
}

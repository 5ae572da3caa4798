/*
 * Eager singleton with a public, unsynchronized start time that callers read and write directly;
 * it starts at 0.
 */
package app.session;

/** When the current analytics session started (ms). */
public class SessionState {
    private static final SessionState instance = new SessionState();
    public long timestamp;

    public static SessionState getInstance() {
        return instance;
    }
}

/*
 * Holds the message-mode constant; zero marks the primary mode.
 */
package app.core.message;

/** Message modes: a task in the primary mode is labelled as such. */
public class MessageManager {
    public static final int PRIMARY_MODE = 0;
}

/*
 * Checked exception that carries only a message, with no cause.
 */
package app.rootcheck;

public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}

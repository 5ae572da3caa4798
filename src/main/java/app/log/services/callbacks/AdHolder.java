/*
 * Holds a generic marker interface with no members, usable only as a type tag.
 */
package app.log.services.callbacks;

public class AdHolder {
    public interface TypedMarker<T> {
    }
}

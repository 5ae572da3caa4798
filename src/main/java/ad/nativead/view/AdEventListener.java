/*
 * Empty marker interface for receivers of ad events.
 */
package ad.nativead.view;

public interface AdEventListener {
}

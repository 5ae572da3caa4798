/*
 * Empty marker type that a native ad accepts as its listener.
 */
package ad.nativead.view;

public interface AdRequestable {
}

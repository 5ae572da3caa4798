/*
 * Empty marker type that an ad view accepts as its request.
 */
package ad.nativead.view;

public interface AdTrackable {
}

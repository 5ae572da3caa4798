/*
 * Describes a requested ad size, created from a width and height.
 */
package ad.nativead.view;

public class AdSize {
    public AdSize(int width, int height) {
    }
}

/*
 * SUCCESS has ordinal 0 and FAILURE 1; reordering changes what is sent.
 */
package ad.banner.layout;

/** The outcome of opening an ad, handed to the native side by its ordinal. */
public enum AdOpenResult {
    SUCCESS,
    FAILURE
}

/*
 * Empty interface with no methods, usable only as a type.
 */
package app.ads.sdk.lib.api.model;

public interface RequestListener {
}

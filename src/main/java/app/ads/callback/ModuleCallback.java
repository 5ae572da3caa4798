/*
 * Empty interface with no methods, usable only as a type.
 */
package app.ads.callback;

public interface ModuleCallback {
}

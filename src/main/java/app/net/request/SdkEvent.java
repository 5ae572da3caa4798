/*
 * The single event value passed to activity-ready listeners.
 */
package app.net.request;

public enum SdkEvent {
    READY
}

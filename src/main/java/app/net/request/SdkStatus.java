/*
 * The single status value sent with READY to activity-ready listeners.
 */
package app.net.request;

public enum SdkStatus {
    OK
}

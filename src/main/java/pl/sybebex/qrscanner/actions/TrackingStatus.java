/*
 * Lists the outcomes LocationTracker.startTracking can return.
 */
package pl.sybebex.qrscanner.actions;

public enum TrackingStatus {

    STARTED,
    NO_PROVIDER,
    FAILED
}

/*
 * Turns platform location updates into LocationCallback calls. A caller sets a callback, then
 * calls startTracking, and calls stopTracking when done.
 */
package pl.sybebex.qrscanner.actions;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public final class LocationTracker implements LocationListener {

    private final LocationManager locationManager;
    /**
     * Null until setCallback is called. startTracking refuses to start while it is null.
     */
    private LocationCallback callback = null;

    public LocationTracker(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts to receive location updates
     *
     * @return whether the updates were started
     */
    public TrackingStatus startTracking() {
        TrackingStatus status;

        // With no callback, updates would have nowhere to go, so tracking is not started and
        // FAILED is returned.
        if (callback != null) {
            // An empty Criteria has no requirements, and true limits the choice to enabled
            // providers; null means none is enabled.
            String provider = locationManager.getBestProvider(new Criteria(), true);
            if (provider != null) {
                // Zero minimum time and distance asks for every update the provider produces.
                locationManager.requestLocationUpdates(provider, 0, 0, this);
                status = TrackingStatus.STARTED;
            } else {
                status = TrackingStatus.NO_PROVIDER;
            }
        } else {
            status = TrackingStatus.FAILED;
        }

        return status;
    }

    /**
     * Stops to receive location updates
     */
    public void stopTracking() {
        locationManager.removeUpdates(this);
    }

    /**
     * Sets the callback to receive location changes.
     *
     * @param callback the location callback
     */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Stops the receiving of callbacks.
     */
    public void clearCallback() {
        // Only stops forwarding; the platform keeps delivering updates until stopTracking.
        this.callback = null;
    }

    /*
     * LocationListener interface method implementations
     */

    @Override
    public void onLocationChanged(Location location) {
        if (callback != null) {
            callback.onLocation(location);
        }
    }

    /**
     * Provider state changes are ignored; these no-op overrides only satisfy the listener
     * interface.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}

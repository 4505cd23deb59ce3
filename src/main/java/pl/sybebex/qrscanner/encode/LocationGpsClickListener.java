/*
 * Starts a GPS lookup for the location fragment on click. It stops and detaches a tracker that
 * already exists, or creates one on first use, then registers the fragment as the callback and
 * reacts to the status that startTracking returns.
 */
package pl.sybebex.qrscanner.encode;

import android.view.View;

import pl.sybebex.qrscanner.actions.LocationTracker;
import pl.sybebex.qrscanner.actions.TrackingStatus;

class LocationGpsClickListener implements View.OnClickListener {

    final LocationEncodeFragment fragment;

    LocationGpsClickListener(LocationEncodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.locationFinder != null) {
            fragment.locationFinder.stopTracking();
            fragment.locationFinder.clearCallback();
        } else {
            fragment.locationFinder = new LocationTracker(fragment.getActivity());
        }
        fragment.locationFinder.setCallback(fragment);
        TrackingStatus result = fragment.locationFinder.startTracking();
        // STARTED shows a toast and waits for onLocation, and NO_PROVIDER offers the settings
        // dialog. Any other status shows the error toast and detaches the callback.
        switch (result) {
            case STARTED:
                fragment.showGpsStartedMessage();
                break;
            case NO_PROVIDER:
                fragment.showLocationDisabledDialog();
                break;
            default:
                fragment.showGpsErrorMessage();
                fragment.locationFinder.clearCallback();
                break;
        }
    }
}

/*
 * Turns either typed coordinates or a GPS fix into "geo:" text that the main activity's encoder
 * encodes. onStart connects the buttons to the encode and GPS listeners and stores the input and
 * error views, which those listeners then read directly. The tracker in locationFinder is shared
 * with the GPS listener, and each tracking start registers this fragment as its callback.
 * onLocation and onPause stop tracking and clear the callback, and a failed start clears the
 * callback. When no provider is available, a dialog can open the system settings; returning from
 * there with request code 7 tries tracking again.
 */
package pl.sybebex.qrscanner.encode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;
import pl.sybebex.qrscanner.actions.AppUtils;
import pl.sybebex.qrscanner.actions.LocationCallback;
import pl.sybebex.qrscanner.actions.LocationTracker;
import pl.sybebex.qrscanner.actions.TrackingStatus;

public class LocationEncodeFragment extends Fragment implements LocationCallback {

    EditText longitudeText;
    EditText latitudeText;
    EditText altitudeText;
    TextView errorText;
    Button encodeButton;
    Button gpsButton;
    /**
     * Both listeners keep this fragment and read its view fields and locationFinder when clicked
     * rather than copying them.
     */
    View.OnClickListener encodeClickListener = new LocationEncodeClickListener(this);
    View.OnClickListener gpsClickListener = new LocationGpsClickListener(this);
    /**
     * Null until the first tracking attempt. It is created by the GPS listener or by
     * onActivityResult and then reused.
     */
    LocationTracker locationFinder;
    /**
     * Stored in onAttach so the settings dialog can be built from it; while it is null, no dialog
     * is shown.
     */
    private Activity hostActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).onFragmentShown();
        encodeButton = (Button) getView().findViewById(R.id.locationEncodeButton);
        encodeButton.setOnClickListener(encodeClickListener);
        gpsButton = (Button) getView().findViewById(R.id.getLocationFromGPSButton);
        gpsButton.setOnClickListener(gpsClickListener);
        errorText = (TextView) getView().findViewById(R.id.form_error);
        longitudeText = (EditText) getView().findViewById(R.id.locationLongitudeText);
        latitudeText = (EditText) getView().findViewById(R.id.locationLatitudeText);
        altitudeText = (EditText) getView().findViewById(R.id.locationAltitudeText);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping tracking and clearing the callback here keeps the tracker from reporting to a
        // paused fragment; the tracker object is kept for reuse.
        if (locationFinder != null) {
            locationFinder.stopTracking();
            locationFinder.clearCallback();
        }
    }

    /**
     * Returns "0" when the view is not bound yet or the field is empty, so validation and the geo
     * string never get an empty value. Whitespace is not trimmed, so " " is returned as is and
     * later fails parsing.
     */
    public String getLongitudeText() {
        String longitude;
        if (longitudeText == null) {
            longitude = "0";
        } else {
            longitude = longitudeText.getText().toString();
            if (longitude == null || longitude.equals("")) {
                longitude = "0";
            }
        }
        return longitude;
    }

    /**
     * Uses the same defaulting as the longitude getter; the "0" default passes the latitude range
     * check.
     */
    public String getLatitudeText() {
        String latitude;
        if (latitudeText == null) {
            latitude = "0";
        } else {
            latitude = latitudeText.getText().toString();
            if (latitude == null || latitude.equals("")) {
                latitude = "0";
            }
        }
        return latitude;
    }

    /**
     * Uses the same "0" defaulting. This value is only added to the geo string and is never
     * range-checked.
     */
    public String getAltitudeText() {
        String altitude;
        if (altitudeText == null) {
            altitude = "0";
        } else {
            altitude = altitudeText.getText().toString();
            if (altitude == null || altitude.equals("")) {
                altitude = "0";
            }
        }
        return altitude;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's XML layout params are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_location, null);
    }

    @Override
    public void onLocation(Location currentLocation) {
        // Tracking is stopped and the callback cleared before the result is used. A null location
        // shows the error toast. Otherwise the fix becomes "geo:lat,lon" without altitude, for
        // example "geo:52.23,21.01", and is encoded as TEXT_TYPE.
        if (locationFinder != null) {
            locationFinder.stopTracking();
            locationFinder.clearCallback();
        }
        if (currentLocation == null) {
            showGpsErrorMessage();
        } else {
            ((MainActivity) getActivity()).encoder.startEncodeIntent("TEXT_TYPE",
                    "geo:" + currentLocation.getLatitude()
                            + "," + currentLocation.getLongitude());
        }
    }

    final void showGpsStartedMessage() {
        AppUtils.showToast(getActivity(),
                getString(R.string.location_get_current_location_started));
    }

    /**
     * Also used by the dialog's cancel button and by both tracking starts when the status is not
     * STARTED.
     */
    final void showGpsErrorMessage() {
        AppUtils.showToast(getActivity(),
                getString(R.string.location_get_current_location_error));
    }

    /**
     * The positive button opens system location settings for a result, so that onActivityResult
     * can retry. The negative button cancels the dialog and shows the error toast.
     */
    public void showLocationDisabledDialog() {
        if (hostActivity != null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(hostActivity);
            alert.setMessage(hostActivity.getString(R.string.no_location_dialog_message));
            alert.setPositiveButton(
                    hostActivity.getString(R.string.no_location_dialog_btn_settings),
                    new LocationSettingsDialogListener(this));
            alert.setNegativeButton(
                    hostActivity.getString(R.string.no_location_dialog_btn_cancel),
                    new LocationCancelDialogListener(this));

            alert.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 7 is the request code used when opening the location settings
        if (7 == requestCode) {
            // Returning from settings retries tracking whatever the result code is, and creates
            // the tracker if the GPS button never did.
            if (locationFinder == null) {
                locationFinder = new LocationTracker(getActivity());
            }
            locationFinder.setCallback(this);
            TrackingStatus result = locationFinder.startTracking();
            // Unlike the GPS button, every status other than STARTED, including NO_PROVIDER, only
            // shows the error toast here, so the settings dialog is not offered again from this
            // path.
            switch (result) {
                case STARTED:
                    showGpsStartedMessage();
                    break;
                default:
                    showGpsErrorMessage();
                    locationFinder.clearCallback();
                    break;
            }
        } else {
            // Any other request code goes to the default fragment handling.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Accepts any text that Float.parseFloat can read with a value between -180 and 180 inclusive:
     * "180" passes, "180.5" and "abc" fail. Exponent forms also parse, so "1e2" counts as 100 and
     * passes, although the geo string keeps the text "1e2".
     */
    boolean isValidLongitude(String input) {
        boolean isValid = false;
        try {
            float value = Float.parseFloat(input);
            if (!Float.isNaN(value)) {
                if ((180 >= value) && (-180 <= value)) {
                    isValid = true;
                }
            }
        } catch (NumberFormatException e) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Uses the same parsing as the longitude check but with bounds -90 to 90 inclusive: "-90"
     * passes and "90.01" fails. "Infinity" parses, but it fails the upper bound.
     */
    final boolean isValidLatitude(String input) {
        boolean isValid = false;
        try {
            float value = Float.parseFloat(input);
            if (!Float.isNaN(value)) {
                if ((90 >= value) && (-90 <= value)) {
                    isValid = true;
                }
            }
        } catch (NumberFormatException e) {
            isValid = false;
        }
        return isValid;
    }

}

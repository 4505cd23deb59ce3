/*
 * Checks the typed coordinates when the location encode button is tapped and, if both are valid,
 * starts encoding a geo URI through the main activity's encoder. The fragment's getters return "0"
 * for empty fields, and its validators check the numeric ranges. The error text shows which
 * coordinate failed, or is hidden after a successful submit.
 */
package pl.sybebex.qrscanner.encode;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;

class LocationEncodeClickListener implements View.OnClickListener {

    final LocationEncodeFragment fragment;

    LocationEncodeClickListener(LocationEncodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final MainActivity activity = (MainActivity) fragment.getActivity();
        try {
            // The keyboard is hidden for each of the three fields first. Any exception here, such
            // as a field that is not yet bound, is caught, so validation still runs.
            InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(fragment.longitudeText.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(fragment.latitudeText.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(fragment.altitudeText.getWindowToken(), 0);
        } catch (Exception e) {
        }
        String latitude = fragment.getLatitudeText();
        String longitude = fragment.getLongitudeText();
        // If both coordinates are invalid, one combined message joined by ". " is shown. Otherwise
        // latitude is checked before longitude, so only one message appears; for example, latitude
        // "95" with longitude "10" shows only the latitude error.
        if (!fragment.isValidLatitude(latitude) && !fragment.isValidLongitude(longitude)) {
            fragment.errorText.setText(fragment.getString(R.string.error_location_latitude)
                    + ". " + fragment.getString(R.string.error_location_longitude));
            fragment.errorText.setVisibility(View.VISIBLE);
        } else {
            if (!fragment.isValidLatitude(latitude)) {
                fragment.errorText.setText(R.string.error_location_latitude);
                fragment.errorText.setVisibility(View.VISIBLE);
            } else {
                if (!fragment.isValidLongitude(longitude)) {
                    fragment.errorText.setText(R.string.error_location_longitude);
                    fragment.errorText.setVisibility(View.VISIBLE);
                } else {
                    // Altitude is not validated. The text goes in exactly as typed, so latitude
                    // 52.2, longitude 21.0 and an empty altitude produce "geo:52.2,21.0,0".
                    activity.encoder.startEncodeIntent("TEXT_TYPE",
                            "geo:" + latitude + ","
                                    + longitude + "," + fragment.getAltitudeText());
                    fragment.errorText.setVisibility(View.GONE);
                }
            }
        }
    }

}

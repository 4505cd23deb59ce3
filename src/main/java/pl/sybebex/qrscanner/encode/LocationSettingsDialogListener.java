package pl.sybebex.qrscanner.encode;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the system location settings through the fragment, so the fragment's onActivityResult gets
 * request code 7.
 */
class LocationSettingsDialogListener implements DialogInterface.OnClickListener {

    final LocationEncodeFragment fragment;

    LocationSettingsDialogListener(LocationEncodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent i = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // We need to get callback when Location Settings Activity will be
        // closed - to try retrieve Location again
        fragment.startActivityForResult(i, 7);
    }
}

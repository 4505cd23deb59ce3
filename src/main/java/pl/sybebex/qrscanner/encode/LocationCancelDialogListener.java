/*
 * Handles the negative button of the location-disabled dialog: it cancels the dialog and then
 * shows the fragment's GPS error toast, so closing without opening settings still reports the
 * failure.
 */
package pl.sybebex.qrscanner.encode;

import android.content.DialogInterface;

class LocationCancelDialogListener implements DialogInterface.OnClickListener {

    final LocationEncodeFragment fragment;

    LocationCancelDialogListener(LocationEncodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        fragment.showGpsErrorMessage();
    }

}

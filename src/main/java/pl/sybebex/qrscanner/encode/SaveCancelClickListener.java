/*
 * Handles the filename dialog's cancel button: it reports RESULT_CANCELED with null data to the
 * dialog's target fragment, then dismisses the dialog.
 */
package pl.sybebex.qrscanner.encode;

import android.app.Activity;
import android.view.View;

class SaveCancelClickListener implements View.OnClickListener {

    final SaveFilenameDialogFragment fragment;

    SaveCancelClickListener(SaveFilenameDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Calls onActivityResult directly, so a target fragment must have been set with
        // setTargetFragment; the request code set alongside it is returned unchanged.
        fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        fragment.dismiss();
    }
}

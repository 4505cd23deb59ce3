/*
 * Provides the button handler for the form's error dialog; its body is empty, so a tap only closes
 * the dialog.
 */
package pl.sybebex.qrscanner.encode;

import android.content.DialogInterface;

/**
 * Simple hiding dialog.
 *
 */
class OkDialogClickListener implements DialogInterface.OnClickListener {

    final EncodeFormFragment form;

    OkDialogClickListener(EncodeFormFragment form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

package pl.sybebex.qrscanner.encode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

    /**
     * {@link View.OnClickListener} that responsible for confirming filename choice.
     *
     */
    class SaveConfirmClickListener implements View.OnClickListener {
        final SaveFilenameDialogFragment fragment;

        /**
         * Creates new instance.
         *
         * @param fragment fragment that will be notified.
         */
        SaveConfirmClickListener(SaveFilenameDialogFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Packs current filename and notifies listener.
         */
        @Override
        public void onClick(View view) {
            // The filename is sent as typed, possibly empty, under the same FILENAME key the
            // caller reads.
            Intent result = new Intent();
            result.putExtra("FILENAME", fragment.fileNameEditText.getText().toString());

            // The target is notified directly, before dismissing, so setTargetFragment must have
            // been called.
            fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), Activity.RESULT_OK, result);
            fragment.dismiss();
        }
    }

/*
 * Closes the given start activity by calling its finish method on every click, whichever view was
 * tapped.
 */
package pl.sybebex.qrscanner;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {

    final StartActivity hostActivity;

    FinishActivityListener(StartActivity activity) {
        this.hostActivity = activity;
    }

    @Override
    public void onClick(View v) {
        hostActivity.finish();
    }
}

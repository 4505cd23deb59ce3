/*
 * Starts the main activity from the settings activity on each click, using an explicit intent with
 * the settings activity as context; the settings activity itself is not finished.
 */
package pl.sybebex.qrscanner;

import android.content.Intent;
import android.view.View;

class OpenMainActivityListener implements View.OnClickListener {

    final SettingsActivity settingsActivity;

    OpenMainActivityListener(SettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(settingsActivity, MainActivity.class);
        settingsActivity.startActivity(intent);
    }

}

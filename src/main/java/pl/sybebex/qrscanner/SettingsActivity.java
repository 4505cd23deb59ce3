/*
 * Shows the settings layout; its back button's listener receives this activity and, as
 * MainActivityTest checks, starts MainActivity.
 */
package pl.sybebex.qrscanner;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Settings screen; its button goes back to MainActivity.
 */
public class SettingsActivity extends SherlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.back_button).setOnClickListener(new OpenMainActivityListener(this));
    }
}

/*
 * Shows the help layout; its close button's listener finishes this activity, which
 * MainActivityTest checks with isFinishing.
 */
package pl.sybebex.qrscanner;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Help screen; its button closes it.
 */
public class StartActivity extends SherlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.close_button).setOnClickListener(new FinishActivityListener(this));
    }
}

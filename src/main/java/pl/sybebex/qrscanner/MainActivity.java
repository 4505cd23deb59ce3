/*
 * Hosts one content area and the sliding side menu, and routes every navigation choice into that
 * content area. onCreate builds both panes; selectMenuItem, openMenuOption and
 * onEncodeTypeSelected then either start another activity or call switchContent, which hides the
 * list, replaces the fragment in content_frame and posts ShowContentRunnable. Work that needs a
 * new fragment's views is posted to handler so it runs after the transaction. Results from the
 * scanner, encoder and contact pickers come back through onActivityResult, keyed by request code.
 * backPressFlag and handler are shared with ResetFlagRunnable to require two Back presses before
 * leaving.
 */
package pl.sybebex.qrscanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.encode.EncodeActivity;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import pl.sybebex.qrscanner.actions.AppUtils;
import pl.sybebex.qrscanner.actions.QrGenerator;
import pl.sybebex.qrscanner.encode.ContactEncodeFragment;
import pl.sybebex.qrscanner.encode.EncodeFormFragment;
import pl.sybebex.qrscanner.encode.EncodeResultFragment;
import pl.sybebex.qrscanner.encode.EncodeTypeListFragment;
import pl.sybebex.qrscanner.encode.HistoryFragment;
import pl.sybebex.qrscanner.encode.LocationEncodeFragment;
import pl.sybebex.qrscanner.encode.MainMenuFragment;
import pl.sybebex.qrscanner.encode.WifiEncodeFragment;

/**
 * Main screen: the content (at launch the list of main menu entries) with the sliding side menu
 * behind it. Menu entries, encode types and the results of the scanner, the encoder and the
 * contact pickers all swap the content here.
 */
public class MainActivity extends SlidingFragmentActivity {

    /**
     * Request code of the scanner; QrGenerator uses 1 for the encoder and 3 to 6 for the pickers.
     */
    static final int REQUEST_SCAN = 0;

    /**
     * Created in onCreate with this activity; onActivityResult hands it the Uri of each picked
     * contact together with four flags and a type string.
     */
    public QrGenerator encoder;
    /**
     * The main-menu list in the content layout; switchContent sets it GONE whenever a fragment
     * takes over content_frame.
     */
    public ListView menuList;
    /**
     * 1 after a Back press, until ResetFlagRunnable clears it; a second Back press meanwhile leaves.
     */
    public int backPressFlag = 0;
    /**
     * Created with the activity on the UI thread, so its posts run on the main looper, queued
     * behind any fragment commit made just before them.
     */
    final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        encoder = new QrGenerator(this);
        setContentView(R.layout.activity_main);
        // SlidingMenu's call for the layout that lies under the content; the menu fragment
        // committed on the next line is placed into menu_frame from that layout.
        setBehindContentView(R.layout.menu_frame);
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MainMenuFragment()).commit();

        menuList = (ListView) findViewById(R.id.menu_list);
        // Single choice lets setItemChecked in selectMenuItem highlight one row through the
        // activated item layout.
        menuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Rows come straight from the main_menu string array, so their order must match the
        // positions selectMenuItem switches on.
        menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.main_menu)));
        menuList.setOnItemClickListener(new MainMenuItemClickListener(this));
        setupActionBar();
    }

    /**
     * Inflates a fresh bar on every call and sets it as the custom view, replacing the previous
     * bar together with its listener.
     */
    public void setupActionBar() {
        View bar = getLayoutInflater().inflate(R.layout.actionbar, null);
        bar.findViewById(R.id.menu_button).setOnClickListener(new MenuButtonListener(this));
        getSupportActionBar().setCustomView(bar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Same as setupActionBar, but with a bar whose toggle button gets MenuToggleListener.
     */
    public void setupHistoryActionBar() {
        View bar = getLayoutInflater().inflate(R.layout.actionbar_history, null);
        bar.findViewById(R.id.menu_toggle).setOnClickListener(new MenuToggleListener(this));
        getSupportActionBar().setCustomView(bar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Positions: 0 Scan, 1 History, 2 Encode, 3 Settings, 4 Help; others do nothing.
     */
    public void selectMenuItem(int position, ListView list) {
        // The row is checked before acting, including Settings and Help, which leave this
        // activity.
        list.setItemChecked(position, true);
        switch (position) {
            case 0:
                // Opens ZXing's CaptureActivity by its SCAN action; its answer returns under
                // REQUEST_SCAN.
                startActivityForResult(new Intent(this, CaptureActivity.class)
                        .setAction("com.google.zxing.client.android.SCAN"), REQUEST_SCAN);
                break;
            case 1:
                switchContent(new HistoryFragment());
                break;
            case 2:
                switchContent(new EncodeTypeListFragment());
                break;
            case 3:
                // Settings and Help are started without a result, so onActivityResult never sees
                // them.
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, StartActivity.class));
                break;
        }
    }

    public void openMenuOption(long id) {
        // Narrows the list id to an int; with an ArrayAdapter the id equals the row position.
        selectMenuItem((int) id, menuList);
    }

    /**
     * Positions: 0 text, 1 contact, 2 url, 3 sms, 4 email, 5 phone, 6 location, 7 wifi.
     */
    public void onEncodeTypeSelected(long id) {
        EncodeFormFragment form = new EncodeFormFragment();
        switch ((int) id) {
            case 0:
                // Each runnable receives the same form instance that is switched in, so once
                // posted it configures the form actually on screen.
                showEncodeForm(form, new TextEncodeRunnable(this, form));
                break;
            case 1:
                // Contact, location and wifi have their own fragments and need no posted setup.
                switchContent(new ContactEncodeFragment());
                break;
            case 2:
                showEncodeForm(form, new UrlEncodeRunnable(this, form));
                break;
            case 3:
                showEncodeForm(form, new SmsEncodeRunnable(this, form));
                break;
            case 4:
                showEncodeForm(form, new EmailEncodeRunnable(this, form));
                break;
            case 5:
                showEncodeForm(form, new PhoneEncodeRunnable(this, form));
                break;
            case 6:
                switchContent(new LocationEncodeFragment());
                break;
            case 7:
                switchContent(new WifiEncodeFragment());
                break;
        }
    }

    /**
     * The setup runs after the switch, once the form's views exist.
     */
    private void showEncodeForm(EncodeFormFragment form, Runnable setup) {
        switchContent(form);
        handler.post(setup);
    }

    public void switchContent(Fragment fragment) {
        menuList.setVisibility(View.GONE);
        // commit() only schedules the transaction, which runs on a later pass of the main looper;
        // that is why follow-up work here and in showEncodeForm is posted rather than called.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        handler.post(new ShowContentRunnable(this));
    }

    public void onEncodeScreenStarted() {
        setTitle(R.string.title_encode);
        setupActionBar();
    }

    public void onResultScreenStarted() {
        setTitle(R.string.title_result);
        setupActionBar();
    }

    public void onFragmentShown() {
        setupActionBar();
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still 1 falls through to the default Back behaviour,
        // which finishes the activity.
        if (backPressFlag == 1) {
            super.onBackPressed();
        } else {
            backPressFlag = 1;
            AppUtils.showToast(this, getString(R.string.press_back_again));
            // ResetFlagRunnable clears the flag after 2000 ms. For example, presses at 0 s and 1.5
            // s leave the app, while presses at 0 s and 2.5 s only show the toast twice.
            handler.postDelayed(new ResetFlagRunnable(this), 2000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an Intent are dropped for every request code, so a
        // cancelled pick leaves the form text as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SCAN:
                switchContent(new HistoryFragment());
                break;
            case 1:
                EncodeResultFragment result = new EncodeResultFragment();
                switchContent(result);
                // The bitmap from EncodeActivity's BITMAP extra is posted together with the result
                // fragment, so it is set only after the fragment's views exist.
                handler.post(new BitmapResultRunnable(this, result,
                        (Bitmap) data.getParcelableExtra(EncodeActivity.BITMAP)));
                break;
            case 3:
                // The contact card passes all four flags. As ContactPickTest shows, request 4
                // encodes the picked phone number at once, while requests 5 and 6 fill the form
                // field.
                encoder.encodeContact(data.getData(), true, true, true, true, "CONTACT_TYPE");
                break;
            case 4:
                encoder.encodeContact(data.getData(), false, false, true, false, "PHONE_TYPE");
                break;
            case 5:
                encoder.encodeContact(data.getData(), false, false, true, false, "SMS_TYPE");
                break;
            case 6:
                encoder.encodeContact(data.getData(), false, false, false, true, "EMAIL_TYPE");
                break;
        }
    }
}

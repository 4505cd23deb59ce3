/*
 * Drives each encode form through MainActivity as a user would, and checks either the text decoded
 * from the resulting QR code or the error shown instead. form and locationForm open an encode type
 * and fill its fields, and submitted presses the button and runs App.encodedPayload. Error cases
 * also assert that no encoder request was started. The location tests use Robolectric's
 * ShadowLocationManager to turn location on or off and to deliver a GPS fix.
 */
package pl.sybebex.qrscanner.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import pl.sybebex.qrscanner.App;
import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EncodeTest {

    private MainActivity form(int row, String text) {
        MainActivity activity = App.launch();
        App.chooseEncodeType(activity, row);
        // All the form-based types take their main value in textToCode; SMS and email also use
        // MessageEditText.
        App.type(activity, R.id.textToCode, text);
        return activity;
    }

    private String submitted(MainActivity activity) throws Exception {
        App.click(activity, R.id.encodeButton);
        return App.encodedPayload(activity);
    }

    @Test
    public void textBecomesQrCode() throws Exception {
        assertEquals("Hello QR", submitted(form(0, "Hello QR")));
    }

    @Test
    public void urlGetsHttpScheme() throws Exception {
        assertEquals("http://example.com/a", submitted(form(2, "example.com/a")));
    }

    @Test
    public void smsHoldsNumberAndMessage() throws Exception {
        MainActivity activity = form(3, "600100200");
        App.type(activity, R.id.MessageEditText, "Hi there");
        assertEquals("smsto:600100200:Hi there", submitted(activity));
    }

    @Test
    public void emailHoldsAddressAndMessage() throws Exception {
        MainActivity activity = form(4, "ann@example.com");
        App.type(activity, R.id.MessageEditText, "Hello");
        // The subject is left empty in the MATMSG payload.
        assertEquals("MATMSG:TO:ann@example.com;SUB:;BODY:Hello;;", submitted(activity));
    }

    @Test
    public void typedPhoneNumberBecomesTelUri() throws Exception {
        assertEquals("tel:+48600100200", submitted(form(5, "+48600100200")));
    }

    @Test
    public void formErrorsShowTheirMessage() {
        // Each row holds the encode-type row, the text typed and the expected dialog message.
        String[][] cases = {
                {"0", "", "Please fill in the field"},
                {"2", "exa mple.com", "The URL is not valid"},
                {"3", "", "Please fill in: Phone number"},
                {"4", "", "Please fill in: E-mail address"},
                {"4", "ann at example.com", "The e-mail address is not valid"},
                {"5", "", "Please fill in the field"}};
        for (String[] c : cases) {
            // Clears the latest dialog so an earlier case's message cannot satisfy this one.
            ShadowAlertDialog.reset();
            MainActivity activity = form(Integer.parseInt(c[0]), c[1]);
            App.click(activity, R.id.encodeButton);
            assertEquals(c[2], App.dialogMessage());
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
    }

    @Test
    public void wifiFormMakesWifiPayload() throws Exception {
        // Keeps the ActivityController so the lifecycle can be stepped through below.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = app.get();
        App.chooseEncodeType(activity, 7);
        App.type(activity, R.id.wifiSsidText, "home");
        App.type(activity, R.id.wifiPasswordText, "secret");
        ((Spinner) activity.findViewById(R.id.wifiAuthenticationSpinner)).setSelection(1);
        app.pause().stop().restart().start().resume(); // the user leaves the app briefly
        App.click(activity, R.id.wifiEncodeButton);
        // The SSID, password and spinner choice survive the pause, stop and restart.
        assertEquals("WIFI:T:WEP;S:home;P:secret;;", App.encodedPayload(activity));
    }

    private MainActivity locationForm(String latitude, String longitude) {
        MainActivity activity = App.launch();
        App.chooseEncodeType(activity, 6);
        App.type(activity, R.id.locationLatitudeText, latitude);
        App.type(activity, R.id.locationLongitudeText, longitude);
        return activity;
    }

    @Test
    public void typedLocationBecomesGeoUri() throws Exception {
        MainActivity activity = locationForm("52.2", "21");
        App.click(activity, R.id.locationEncodeButton);
        // Typed coordinates keep their typed text, so 21 stays 21, and a trailing 0 is added; the
        // GPS fix below has no third part.
        assertEquals("geo:52.2,21,0", App.encodedPayload(activity));
    }

    @Test
    public void locationOutOfRangeShowsErrorOnForm() {
        // A latitude outside -90 to 90 or a longitude outside -180 to 180 each has its own
        // message, and an unparsable value such as x gets the range message too. When both fail,
        // the two messages are joined with a period and a space.
        String[][] cases = {
                {"91", "0", "Latitude must be between -90 and 90"},
                {"0", "-180.5", "Longitude must be between -180 and 180"},
                {"x", "200", "Latitude must be between -90 and 90. Longitude must be between -180 and 180"}};
        for (String[] c : cases) {
            MainActivity activity = locationForm(c[0], c[1]);
            App.click(activity, R.id.locationEncodeButton);
            // These errors go to the form's form_error text, not to a dialog.
            assertEquals(c[2], ((TextView) activity.findViewById(R.id.form_error)).getText().toString());
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
    }

    private static ShadowLocationManager gps(MainActivity activity, boolean enabled) {
        ShadowLocationManager manager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // Switches location on or off in the shadow; the app's check reads this setting.
        manager.setLocationEnabled(enabled);
        return manager;
    }

    @Test
    public void firstGpsFixIsEncoded() throws Exception {
        MainActivity activity = locationForm("", "");
        ShadowLocationManager manager = gps(activity, true);
        App.click(activity, R.id.getLocationFromGPSButton);
        // The toast appears on request; the payload exists only after a fix arrives.
        assertEquals("Looking for your location…", ShadowToast.getTextOfLatestToast());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.25);
        // simulateLocation hands the fix to the registered listeners, and idle runs what they
        // post.
        manager.simulateLocation(fix);
        App.idle();
        assertEquals("geo:52.5,13.25", App.encodedPayload(activity));
    }

    @Test
    public void noProviderOffersSettingsThenRetries() {
        MainActivity activity = locationForm("", "");
        gps(activity, false);
        App.click(activity, R.id.getLocationFromGPSButton);
        assertEquals("Location is off. Open the location settings?", App.dialogMessage());
        // The positive button opens the location settings for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // Location is switched on before returning, so the settings result starts a new search
        // even though it arrives as RESULT_CANCELED.
        gps(activity, true);
        shadowOf(activity).receiveResult(settings.intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("Looking for your location…", ShadowToast.getTextOfLatestToast());

        gps(activity, false);
        App.click(activity, R.id.getLocationFromGPSButton);
        // The negative button gives up and reports the failure in a toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertEquals("Could not get your location", ShadowToast.getTextOfLatestToast());
    }
}

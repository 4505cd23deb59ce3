/*
 * Test helpers that drive MainActivity through its views under Robolectric, running the main
 * looper after each step so posted runnables and fragment commits have taken effect. The
 * navigation helpers build on each other: chooseEncodeType taps the side menu's Encode row and
 * then a row of the content list. encodedPayload closes the encode flow: it takes the pending
 * request, builds ZXing's EncodeActivity from that intent, feeds its result back to MainActivity
 * and decodes the result screen's bitmap into text that tests compare.
 */
package pl.sybebex.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.encode.EncodeActivity;
import com.google.zxing.common.HybridBinarizer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app the way a user does, and plays the host's part for the screens it starts. */
public final class App {

    public static MainActivity launch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Drains work posted during setup, such as fragment commits, before tests look up views.
        idle();
        return activity;
    }

    public static void idle() {
        // Runs only tasks that are already due; delayed tasks, such as the 2000 ms Back reset,
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ListView sideMenu(MainActivity activity) {
        // The lookup is scoped to menu_frame, so the content area's list with the same id is never
        // returned.
        return (ListView) activity.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
    }

    /** Taps a row of the side menu (0 Scan, 1 History, 2 Encode, 3 Settings, 4 Help). */
    public static void chooseSideMenu(MainActivity activity, int position) {
        // The position is also passed as the id, matching what ArrayAdapter reports.
        sideMenu(activity).performItemClick(null, position, position);
        idle();
    }

    public static ListView contentList(MainActivity activity) {
        // The same android.R.id.list lookup, scoped to content_frame; after
        // chooseSideMenu(activity, 2) it finds the encode-type list.
        return (ListView) activity.findViewById(R.id.content_frame).findViewById(android.R.id.list);
    }

    /** Menu entry Encode, then row 0 text, 1 contact, 2 url, 3 sms, 4 email, 5 phone, 6 location, 7 wifi. */
    public static void chooseEncodeType(MainActivity activity, int row) {
        chooseSideMenu(activity, 2);
        contentList(activity).performItemClick(null, row, row);
        idle();
    }

    /**
     * Only sets text and posts nothing, so no idle follows.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog has been shown since the last ShadowAlertDialog.reset().
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * Runs the encoder stand-in that MainActivity started, hands its result back and returns the
     * text decoded from the code on the result screen.
     */
    public static String encodedPayload(MainActivity activity) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Accepts only the encoder's request code 1, so a pending scanner or picker request fails
        // here.
        assertEquals(1, request.requestCode);
        // Only create() is run, and the result is read right after it, so EncodeActivity must set
        // its result during onCreate.
        EncodeActivity encoder = Robolectric.buildActivity(EncodeActivity.class, request.intent).create().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(encoder).getResultCode(),
                shadowOf(encoder).getResultIntent());
        // Lets the BitmapResultRunnable posted by onActivityResult put the bitmap into
        // encodingResult.
        idle();
        ImageView result = (ImageView) activity.findViewById(R.id.encodingResult);
        return decode(((BitmapDrawable) result.getDrawable()).getBitmap());
    }

    public static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel in row-major order; getPixels with stride width fills the array
        // exactly.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // HybridBinarizer thresholds the luminance and MultiFormatReader tries every supported
        // format, throwing NotFoundException when no code is found.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
    }
}

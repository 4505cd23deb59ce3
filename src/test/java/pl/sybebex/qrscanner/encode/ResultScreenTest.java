/*
 * Robolectric tests for the screen shown after text is encoded: sharing the code image through the
 * file provider and saving it under Pictures/qr_images. Both happy paths decode the written PNG
 * back to "Keep me". Both failure paths put a plain file where the code needs a directory.
 * resultScreen reaches the screen by encoding with type 0, and picture resolves a name inside
 * qr_images.
 */
package pl.sybebex.qrscanner.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.sybebex.qrscanner.App;
import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultScreenTest {

    private MainActivity resultScreen() throws Exception {
        MainActivity activity = App.launch();
        // Encode type 0 with the text "Keep me"; encodedPayload checks that the screen holds that
        // payload before any test goes on.
        App.chooseEncodeType(activity, 0);
        App.type(activity, R.id.textToCode, "Keep me");
        App.click(activity, R.id.encodeButton);
        assertEquals("Keep me", App.encodedPayload(activity));
        return activity;
    }

    private static File picture(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "qr_images/" + name);
    }

    @Test
    public void shareSendsThePngThroughTheFileProvider() throws Exception {
        MainActivity activity = resultScreen();
        shadowOf(activity).clickMenuItem(R.id.menu_share_2);
        // Share starts a chooser, and its EXTRA_INTENT is the SEND intent carrying the image.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("pl.sybebex.fileprovider", image.getAuthority());
        // Exactly one file is written under files/temp_images, and it decodes back to the encoded
        // text.
        File[] written = new File(activity.getFilesDir(), "temp_images").listFiles();
        assertEquals(1, written.length);
        assertEquals("Keep me", App.decode(BitmapFactory.decodeFile(written[0].getPath())));
    }

    @Test
    public void shareThatCannotWriteShowsErrorToast() throws Exception {
        MainActivity activity = resultScreen();
        // A plain file named temp_images stands where the image directory goes, so sharing fails
        // with a toast.
        assertTrue(new File(activity.getFilesDir(), "temp_images").createNewFile());
        shadowOf(activity).clickMenuItem(R.id.menu_share_2);
        assertEquals("The code could not be shared", ShadowToast.getTextOfLatestToast());
    }

    private Dialog saveDialog(MainActivity activity, String name) {
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        App.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText fileName = (EditText) dialog.findViewById(R.id.file_name_edit_text);
        // The suggested name is qr_image_, 8 digits, an underscore, 6 digits and .png; the test
        // then replaces it.
        assertTrue(fileName.getText().toString().matches("qr_image_\\d{8}_\\d{6}\\.png"));
        fileName.setText(name);
        return dialog;
    }

    @Test
    public void saveWritesTheNamedFileUnderPictures() throws Exception {
        MainActivity activity = resultScreen();
        Dialog dialog = saveDialog(activity, "mine.png");
        // The dialog states where the file goes before it is saved.
        assertEquals("The file is saved in Pictures/qr_images",
                ((TextView) dialog.findViewById(R.id.message_text_view)).getText().toString());
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals("The code was saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Keep me", App.decode(BitmapFactory.decodeFile(picture("mine.png").getPath())));
    }

    @Test
    public void saveCancelledOrFailingWritesNothing() throws Exception {
        MainActivity activity = resultScreen();
        // Cancelling writes no file and shows no toast.
        saveDialog(activity, "cancelled.png").findViewById(R.id.btn_negative).performClick();
        assertFalse(picture("cancelled.png").exists());
        assertNull(ShadowToast.getLatestToast());

        // picture("") is the qr_images path itself: mkdirs creates its parents, and createNewFile
        // then makes qr_images a plain file, so the save that follows fails.
        picture("").getParentFile().mkdirs();
        assertTrue(picture("").createNewFile());
        saveDialog(activity, "blocked.png").findViewById(R.id.btn_positive).performClick();
        assertEquals("The code could not be saved", ShadowToast.getTextOfLatestToast());
    }
}

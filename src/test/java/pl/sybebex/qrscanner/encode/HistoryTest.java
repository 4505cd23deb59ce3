package pl.sybebex.qrscanner.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.sybebex.qrscanner.App;
import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest {

    /** Puts a frame showing the code in front of the scanner stand-in's camera. */
    private static void cameraSees(String text, BarcodeFormat format) throws Exception {
        // Encodes into a 400 by 200 BitMatrix, and each set module is drawn as a black pixel on
        // white.
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, 400, 200);
        Bitmap frame = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The name must match CaptureActivity.FRAME_FILE at the top of external storage, or the
        // scan finds no frame.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "camera_frame.png"))) {
            // PNG is lossless, so the decoder sees exactly the black and white pixels written.
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void scan(MainActivity activity) {
        // Side menu entry 0 must start the SCAN request for a result, which the next line checks.
        App.chooseSideMenu(activity, 0);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", request.intent.getAction());
        // create() runs onCreate, which decodes, writes history and finishes at once, so the
        // result code and intent can be read immediately.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).create().get();
        // Hands the scanner's result back to the activity as the answer to its own request.
        shadowOf(activity).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        App.idle();
    }

    private static List<String> rowTitles(MainActivity activity) {
        ListView list = App.contentList(activity);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row's title is read from history_title, so the placeholder row shows up as "No
            // scans yet".
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.history_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Package-private so that HistoryActionsTest can build its activity here. Scans are stored in
     * argument order as QR_CODE results with no raw bytes or points, so the last one is the top
     * row, and side menu entry 1 opens the list.
     */
    static MainActivity historyWith(String... scans) {
        MainActivity activity = App.launch();
        for (String text : scans) {
            new HistoryManager(activity).addHistoryItem(new Result(text, null, null, BarcodeFormat.QR_CODE));
        }
        App.chooseSideMenu(activity, 1);
        return activity;
    }

    @Test
    public void scanAddsTheCodeToTheTopOfTheHistory() throws Exception {
        MainActivity activity = historyWith("older");
        cameraSees("hello scanner", BarcodeFormat.QR_CODE);
        scan(activity);
        // After the scan the history fragment is still shown, with the new code above the older
        // one.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HistoryFragment);
        assertEquals("[hello scanner, older]", rowTitles(activity).toString());

        cameraSees("5901234123457", BarcodeFormat.EAN_13);
        scan(activity);
        assertEquals("BARCODE_PRODUCT_TYPE5901234123457", new HistoryManager(activity).buildHistoryItems().get(0).getResult().getText());
    }

    @Test
    public void scanWithNothingToDecodeLeavesHistoryAlone() {
        MainActivity activity = historyWith("older");
        // Without the frame file, decodeFrame finds no bitmap, so the scan is cancelled with a
        // toast and nothing is added.
        new File(Environment.getExternalStorageDirectory(), "camera_frame.png").delete();
        scan(activity);
        assertEquals("No code found in the camera frame", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new HistoryManager(activity).countHistoryItems());
    }

    @Test
    public void historyListShowsRowsWithTitleDetailsAndMenu() {
        MainActivity activity = historyWith("hello", "MECARD:N:Ann Lee;TEL:600100200;EMAIL:ann@acme.example;;");
        // The MECARD row is titled with the name and sorts above "hello" because it was added
        // last.
        assertEquals("[Ann Lee, hello]", rowTitles(activity).toString());
        ListView list = App.contentList(activity);
        assertEquals("600100200\nann@acme.example", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.history_detail)).getText().toString());
        // A non-empty history has an options menu, and its menu_toggle opens the side menu.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).hasOptionsMenu());
        App.click(activity, R.id.menu_toggle);
        assertTrue(App.sideMenu(activity).isShown());
    }

    @Test
    public void emptyHistoryShowsPlaceholderWithoutMenu() {
        // With no scans the list shows a single placeholder row; it has no options menu, no
        // toggle, and clicking it opens no dialog.
        MainActivity activity = historyWith();
        assertEquals("[No scans yet]", rowTitles(activity).toString());
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).hasOptionsMenu());
        assertNull(activity.findViewById(R.id.menu_toggle));
        App.contentList(activity).performItemClick(null, 0, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareSendsTheHistoryAsCsv() throws Exception {
        MainActivity activity = historyWith("first", "say \"hi\"");
        // Share sends a text/csv stream whose file is read back from the Uri path.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/csv", send.getType());
        String csv = new String(Files.readAllBytes(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath()));
        // Fields are quoted and inner quotes doubled, so say "hi" becomes "say ""hi""", and rows
        // go newest first, separated by CRLF.
        assertTrue(csv.startsWith("\"say \"\"hi\"\"\",\"QR_CODE\","));
        assertTrue(csv.contains("\r\n\"first\",\"QR_CODE\","));
    }

    @Test
    public void shareThatCannotWriteShowsUnmountMessage() throws Exception {
        MainActivity activity = historyWith("first");
        // A plain file named QRScanner at the top of external storage makes the export fail, so
        // the unmount message appears and nothing is started.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "QRScanner").createNewFile());
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        assertEquals("The history file could not be written. Is the storage mounted?", App.dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void clearEmptiesStoreAndList() {
        MainActivity activity = historyWith("first", "second");
        shadowOf(activity).clickMenuItem(R.id.menu_clear_history);
        assertEquals("Clear the whole history?", App.dialogMessage());
        // Confirming clears both the store and the list, which falls back to the placeholder.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(0, new HistoryManager(activity).countHistoryItems());
        assertEquals("[No scans yet]", rowTitles(activity).toString());
    }
}

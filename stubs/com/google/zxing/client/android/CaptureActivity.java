/*
 * Stand-in for the zxing Android app's capture screen (action com.google.zxing.client.android.SCAN;
 * the app is not served, only zxing core). Its camera is one frame read from the image file
 * camera_frame.png at the top of external storage; zxing core decodes it, the result goes into the
 * history (HistoryManager), a product code (EAN, UPC) with the BARCODE_PRODUCT_TYPE marker, and
 * comes back as SCAN_RESULT. No frame or nothing to decode: a message and RESULT_CANCELED.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.Collections;

public class CaptureActivity extends Activity {

    public static final String FRAME_FILE = "camera_frame.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Result result = decodeFrame(new File(Environment.getExternalStorageDirectory(), FRAME_FILE));
        if (result == null) {
            Toast.makeText(this, "No code found in the camera frame", Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
        } else {
            String text = result.getText();
            if (ResultParser.parseResult(result).getType() == ParsedResultType.PRODUCT) {
                text = "BARCODE_PRODUCT_TYPE" + text;
            }
            new HistoryManager(this).addHistoryItem(new Result(text, null, null, result.getBarcodeFormat()));
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        }
        finish();
    }

    private static Result decodeFrame(File file) {
        Bitmap frame = BitmapFactory.decodeFile(file.getPath());
        if (frame == null) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
        } catch (NotFoundException e) {
            return null;
        }
    }
}

/*
 * Stand-in for the zxing Android app's encode screen (action com.google.zxing.client.android.ENCODE;
 * the app is not served, only zxing core): encodes ENCODE_DATA of ENCODE_TYPE in ENCODE_FORMAT with
 * zxing core and returns the bitmap as its result, in the extra BITMAP.
 */
package com.google.zxing.client.android.encode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract.Intents.Insert;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.Contents;
import com.google.zxing.common.BitMatrix;

import java.util.Collections;

/**
 * Encodes the request at once and finishes without ever showing a screen, unlike the zxing app's
 * encode screen, which displays the code at a size taken from the display and sets no bitmap
 * result; this stub always asks zxing core for 300 by 300 pixels.
 */
public class EncodeActivity extends Activity {

    public static final String BITMAP = "BITMAP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String type = intent.getStringExtra("ENCODE_TYPE");
        String contents;
        if ("CONTACT_TYPE".equals(type)) {
            contents = contactText(intent.getBundleExtra("ENCODE_DATA"));
        } else if ("PHONE_TYPE".equals(type)) {
            contents = "tel:" + intent.getStringExtra("ENCODE_DATA");
        } else {
            contents = intent.getStringExtra("ENCODE_DATA");
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(contents,
                    BarcodeFormat.valueOf(intent.getStringExtra("ENCODE_FORMAT")), 300, 300,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            setResult(RESULT_OK, new Intent().putExtra(BITMAP, bitmap));
        } catch (WriterException | IllegalArgumentException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** A MECARD built from the contact insert keys of the bundle. */
    private static String contactText(Bundle contact) {
        StringBuilder card = new StringBuilder("MECARD:");
        appendField(card, "N:", contact.getString(Insert.NAME));
        appendField(card, "ADR:", contact.getString(Insert.POSTAL));
        for (String key : Contents.PHONE_KEYS) {
            appendField(card, "TEL:", contact.getString(key));
        }
        for (String key : Contents.EMAIL_KEYS) {
            appendField(card, "EMAIL:", contact.getString(key));
        }
        return card.append(';').toString();
    }

    private static void appendField(StringBuilder card, String prefix, String value) {
        if (value != null && value.length() > 0) {
            card.append(prefix).append(value.replace("\\", "\\\\").replace(";", "\\;")
                    .replace(":", "\\:")).append(';');
        }
    }
}

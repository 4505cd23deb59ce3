/*
 * Stand-in for the zxing Android app's history store (the app is not served, only zxing core), in
 * SQLite: addHistoryItem adds a scan, buildHistoryItems gives the items newest first,
 * countHistoryItems their count, deleteHistoryItem the item at that row, buildHistory the history
 * as CSV, clearHistory clears it, saveHistory writes CSV text to a file. Each call closes the
 * database again.
 */
package com.google.zxing.client.android.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class HistoryManager extends SQLiteOpenHelper {

    private static final String TABLE = "history";
    private static final String NEWEST_FIRST = "id DESC";

    public HistoryManager(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, format TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addHistoryItem(Result result) {
        ContentValues values = new ContentValues();
        values.put("text", result.getText());
        values.put("format", result.getBarcodeFormat() == null ? null : result.getBarcodeFormat().name());
        values.put("timestamp", System.currentTimeMillis());
        // Unlike the zxing app, which can skip saving or first delete an earlier item with the
        // same text depending on the scan intent and user preferences, this stub always inserts a
        // new row.
        getWritableDatabase().insert(TABLE, null, values);
        close();
    }

    public List<HistoryItem> buildHistoryItems() {
        List<HistoryItem> items = new ArrayList<HistoryItem>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"text", "format"}, null, null, null, null, NEWEST_FIRST);
        try {
            while (cursor.moveToNext()) {
                String format = cursor.getString(1);
                Result result = new Result(cursor.getString(0), null, null,
                        format == null ? null : BarcodeFormat.valueOf(format));
                items.add(new HistoryItem(result, result.getText(), ""));
            }
        } finally {
            cursor.close();
            close();
        }
        return items;
    }

    public int countHistoryItems() {
        int count = (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
        close();
        return count;
    }

    public void deleteHistoryItem(int row) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id"}, null, null, null, null, NEWEST_FIRST);
        try {
            if (cursor.moveToPosition(row)) {
                getWritableDatabase().delete(TABLE, "id = ?", new String[]{cursor.getString(0)});
            }
        } finally {
            cursor.close();
            close();
        }
    }

    public CharSequence buildHistory() {
        StringBuilder csv = new StringBuilder();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"text", "format", "timestamp"}, null, null, null, null, NEWEST_FIRST);
        try {
            while (cursor.moveToNext()) {
                csv.append(quoted(cursor.getString(0))).append(',').append(quoted(cursor.getString(1)))
                        .append(',').append(cursor.getLong(2)).append("\r\n");
            }
        } finally {
            cursor.close();
            close();
        }
        return csv;
    }

    public void clearHistory() {
        getWritableDatabase().delete(TABLE, null, null);
        close();
    }

    /** Writes the text to history.csv in QRScanner on external storage; null when it cannot. */
    public static Uri saveHistory(String csv) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), "QRScanner"), "history.csv");
        file.getParentFile().mkdirs();
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            try {
                out.write(csv);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }

    private static String quoted(String value) {
        return value == null ? "" : '"' + value.replace("\"", "\"\"") + '"';
    }
}

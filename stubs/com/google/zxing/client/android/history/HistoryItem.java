/*
 * Stand-in for the zxing Android app's history item (the app is not served, only zxing core):
 * getResult() is the scanned Result, text its text, title and details what the row shows, icon
 * its icon.
 */
package com.google.zxing.client.android.history;

import com.google.zxing.Result;

public final class HistoryItem {

    private final Result result;
    public String text;
    public String title;
    public String details;
    public int icon;

    public HistoryItem(Result result, String title, String details) {
        this.result = result;
        this.text = result == null ? null : result.getText();
        this.title = title;
        this.details = details;
    }

    public Result getResult() {
        return result;
    }
}

/*
 * Stand-in for the zxing Android app's history item (the app is not served, only zxing core):
 * a() is the scanned Result, a its text, b and c the title and details shown, d the icon.
 */
package com.google.zxing.client.android.c;

import com.google.zxing.Result;

public final class d {

    private final Result result;
    public String a;
    public String b;
    public String c;
    public int d;

    public d(Result result, String b, String c) {
        this.result = result;
        this.a = result == null ? null : result.getText();
        this.b = b;
        this.c = c;
    }

    public Result a() {
        return result;
    }
}

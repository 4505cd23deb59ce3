/*
 * Stand-in for the zxing Android app's Contents (the app is not served, only zxing core): the
 * contact insert keys for the first, second and third phone number and e-mail address.
 */
package com.google.zxing.client.android;

import android.provider.ContactsContract.Intents.Insert;

public final class Contents {

    public static final String[] PHONE_KEYS = {Insert.PHONE, Insert.SECONDARY_PHONE, Insert.TERTIARY_PHONE};

    public static final String[] EMAIL_KEYS = {Insert.EMAIL, Insert.SECONDARY_EMAIL, Insert.TERTIARY_EMAIL};

    private Contents() {
    }
}

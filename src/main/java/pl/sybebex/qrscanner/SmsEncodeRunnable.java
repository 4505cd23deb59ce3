/*
 * Configures the shared encode form for SMS when run: type tag "SMS_TYPE", a number field, a
 * visible message field, hints for both fields, and visible encode and pick-contact buttons.
 */
package pl.sybebex.qrscanner;

import android.text.InputType;

import pl.sybebex.qrscanner.encode.EncodeFormFragment;

class SmsEncodeRunnable implements Runnable {

    final MainActivity mainActivity;
    final EncodeFormFragment form;

    SmsEncodeRunnable(MainActivity activity, EncodeFormFragment form) {
        this.mainActivity = activity;
        this.form = form;
    }

    @Override
    public void run() {
        form.setEncodeType("SMS_TYPE");
        // Only the number field gets the phone keyboard; this runnable leaves the message field's
        // input type as it is.
        form.setTextInputType(InputType.TYPE_CLASS_PHONE);
        form.setTextToCodeVisible(true);
        form.setMessageVisible(true);
        form.setTextHint(mainActivity.getString(R.string.hint_sms_number));
        form.setMessageHint(mainActivity.getString(R.string.hint_message));
        form.setEncodeButtonVisible(true);
        form.setPickContactButtonVisible(true);
        form.setHeader(R.drawable.sms1, R.string.item_encode_sms, R.string.item_encode_sms_desc);
    }

}

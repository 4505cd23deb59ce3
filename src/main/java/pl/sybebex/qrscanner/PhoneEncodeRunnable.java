/*
 * Configures the shared encode form for phone numbers when run: type tag "PHONE_TYPE", a
 * phone-class keyboard, one text field with the message field hidden, the encode and pick-contact
 * buttons, and the number header.
 */
package pl.sybebex.qrscanner;

import android.text.InputType;

import pl.sybebex.qrscanner.encode.EncodeFormFragment;

class PhoneEncodeRunnable implements Runnable {

    final MainActivity mainActivity;
    final EncodeFormFragment form;

    PhoneEncodeRunnable(MainActivity activity, EncodeFormFragment form) {
        this.mainActivity = activity;
        this.form = form;
    }

    @Override
    public void run() {
        form.setEncodeType("PHONE_TYPE");
        form.setTextInputType(InputType.TYPE_CLASS_PHONE);
        form.setTextToCodeVisible(true);
        form.setMessageVisible(false);
        form.setEncodeButtonVisible(true);
        form.setPickContactButtonVisible(true);
        form.setHeader(R.drawable.pnumber1, R.string.item_encode_number, R.string.item_encode_number_desc);
    }

}

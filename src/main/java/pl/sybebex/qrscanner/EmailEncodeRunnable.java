/*
 * Configures a shared encode form for e-mail input when run. It sets the type tag "EMAIL_TYPE" and
 * plain-text input, shows both the address and message fields with hints, and shows the encode and
 * pick-contact buttons before setting the header.
 */
package pl.sybebex.qrscanner;

import android.text.InputType;

import pl.sybebex.qrscanner.encode.EncodeFormFragment;

class EmailEncodeRunnable implements Runnable {

    final MainActivity mainActivity;
    final EncodeFormFragment form;

    EmailEncodeRunnable(MainActivity activity, EncodeFormFragment form) {
        this.mainActivity = activity;
        this.form = form;
    }

    @Override
    public void run() {
        form.setEncodeType("EMAIL_TYPE");
        form.setTextInputType(InputType.TYPE_CLASS_TEXT);
        form.setTextToCodeVisible(true);
        form.setMessageVisible(true);
        // Both hints are read from the activity's string resources, so they follow the device
        // locale.
        form.setTextHint(mainActivity.getString(R.string.hint_email_adres));
        form.setMessageHint(mainActivity.getString(R.string.hint_message));
        form.setEncodeButtonVisible(true);
        form.setPickContactButtonVisible(true);
        form.setHeader(R.drawable.mail1, R.string.item_encode_email, R.string.item_encode_email_desc);
    }

}

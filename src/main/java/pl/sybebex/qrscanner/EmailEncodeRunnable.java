package pl.sybebex.qrscanner;

import android.text.InputType;

import pl.sybebex.qrscanner.encode.EncodeFormFragment;

/**
 * E-mail form: the address goes in the main field, with a separate message field and the contact
 * picker shown.
 */
class EmailEncodeRunnable implements Runnable {

    final MainActivity mainActivity;
    final EncodeFormFragment encodeType;

    EmailEncodeRunnable(MainActivity activity, EncodeFormFragment form) {
        this.mainActivity = activity;
        this.encodeType = form;
    }

    @Override
    public void run() {
        encodeType.setEncodeType("EMAIL_TYPE");
        // TYPE_CLASS_TEXT has no e-mail variation, so the plain text keyboard appears.
        encodeType.setTextInputType(InputType.TYPE_CLASS_TEXT);
        encodeType.setTextToCodeVisible(true);
        encodeType.setMessageVisible(true);
        encodeType.setTextHint(mainActivity.getString(R.string.hint_email_adres));
        encodeType.setMessageHint(mainActivity.getString(R.string.hint_message));
        encodeType.setEncodeButtonVisible(true);
        encodeType.setPickContactButtonVisible(true);
        encodeType.setHeader(R.drawable.mail1, R.string.item_encode_email, R.string.item_encode_email_desc);
    }

}

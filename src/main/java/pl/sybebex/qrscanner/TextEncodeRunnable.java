/*
 * Configures the shared encode form for free text when run: type tag "TEXT_TYPE", a plain-text
 * field, no message field, the encode button shown and the pick-contact button hidden, then the
 * text header.
 */
package pl.sybebex.qrscanner;

import android.text.InputType;

import pl.sybebex.qrscanner.encode.EncodeFormFragment;

class TextEncodeRunnable implements Runnable {

    final MainActivity mainActivity;
    final EncodeFormFragment form;

    TextEncodeRunnable(MainActivity activity, EncodeFormFragment form) {
        this.mainActivity = activity;
        this.form = form;
    }

    @Override
    public void run() {
        form.setEncodeType("TEXT_TYPE");
        form.setTextInputType(InputType.TYPE_CLASS_TEXT);
        form.setTextToCodeVisible(true);
        form.setMessageVisible(false);
        form.setEncodeButtonVisible(true);
        form.setPickContactButtonVisible(false);
        form.setHeader(R.drawable.txt2, R.string.item_encode_text, R.string.item_encode_text_desc);
    }

}

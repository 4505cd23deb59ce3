/*
 * Configures the form the same way as the text encoder, with the same "TEXT_TYPE" tag and the same
 * field and button visibility, then also sets urlMode and shows the URL header.
 */
package pl.sybebex.qrscanner;

import android.text.InputType;

import pl.sybebex.qrscanner.encode.EncodeFormFragment;

class UrlEncodeRunnable implements Runnable {

    final MainActivity mainActivity;
    final EncodeFormFragment form;

    UrlEncodeRunnable(MainActivity activity, EncodeFormFragment form) {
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
        // Because the type tag matches plain text, urlMode is the only setting here that differs
        // from the text configuration.
        form.urlMode = true;
        form.setHeader(R.drawable.url1, R.string.item_encode_url, R.string.item_encode_url_desc);

    }

}

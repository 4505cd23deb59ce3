package pl.sybebex.qrscanner;

import android.text.InputType;

import pl.sybebex.qrscanner.encode.EncodeFormFragment;

/**
 * URLs reuse the TEXT_TYPE encoding; only urlMode and the header set them apart from plain text.
 */
class UrlEncodeRunnable implements Runnable {

    final MainActivity mainActivity;
    final EncodeFormFragment encodeType;

    UrlEncodeRunnable(MainActivity activity, EncodeFormFragment form) {
        this.mainActivity = activity;
        this.encodeType = form;
    }

    @Override
    public void run() {
        encodeType.setEncodeType("TEXT_TYPE");
        encodeType.setTextInputType(InputType.TYPE_CLASS_TEXT);
        encodeType.setTextToCodeVisible(true);
        encodeType.setMessageVisible(false);
        encodeType.setEncodeButtonVisible(true);
        encodeType.setPickContactButtonVisible(false);
        encodeType.urlMode = true;
        encodeType.setHeader(R.drawable.url1, R.string.item_encode_url, R.string.item_encode_url_desc);

    }

}

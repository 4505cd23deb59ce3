package pl.sybebex.qrscanner;

import android.text.InputType;

import pl.sybebex.qrscanner.encode.EncodeFormFragment;

/**
 * When run, sets up the shared encode form for plain text.
 */
class TextEncodeRunnable implements Runnable {

    final MainActivity mainActivity;
    final EncodeFormFragment encodeType;

    TextEncodeRunnable(MainActivity activity, EncodeFormFragment form) {
        this.mainActivity = activity;
        this.encodeType = form;
    }

    @Override
    public void run() {
        // Plain text uses only the main field, so the message box and contact picker are hidden.
        encodeType.setEncodeType("TEXT_TYPE");
        encodeType.setTextInputType(InputType.TYPE_CLASS_TEXT);
        encodeType.setTextToCodeVisible(true);
        encodeType.setMessageVisible(false);
        encodeType.setEncodeButtonVisible(true);
        encodeType.setPickContactButtonVisible(false);
        encodeType.setHeader(R.drawable.txt2, R.string.item_encode_text, R.string.item_encode_text_desc);
    }

}

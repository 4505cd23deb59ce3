package pl.sybebex.qrscanner;

import android.text.InputType;

import pl.sybebex.qrscanner.encode.EncodeFormFragment;

/**
 * Phone number form: one field with the phone keyboard. The message field stays hidden, but the
 * contact picker is offered.
 */
class PhoneEncodeRunnable implements Runnable {

    final MainActivity mainActivity;
    final EncodeFormFragment encodeType;

    PhoneEncodeRunnable(MainActivity activity, EncodeFormFragment form) {
        this.mainActivity = activity;
        this.encodeType = form;
    }

    @Override
    public void run() {
        encodeType.setEncodeType("PHONE_TYPE");
        encodeType.setTextInputType(InputType.TYPE_CLASS_PHONE);
        encodeType.setTextToCodeVisible(true);
        encodeType.setMessageVisible(false);
        encodeType.setEncodeButtonVisible(true);
        encodeType.setPickContactButtonVisible(true);
        encodeType.setHeader(R.drawable.pnumber1, R.string.item_encode_number, R.string.item_encode_number_desc);
    }

}

package pl.sybebex.qrscanner;

import android.text.InputType;

import pl.sybebex.qrscanner.encode.EncodeFormFragment;

/**
 * SMS form: a phone keyboard for the number, a separate message field, and contact picking.
 */
class SmsEncodeRunnable implements Runnable {

    final MainActivity mainActivity;
    final EncodeFormFragment encodeType;

    SmsEncodeRunnable(MainActivity activity, EncodeFormFragment form) {
        this.mainActivity = activity;
        this.encodeType = form;
    }

    @Override
    public void run() {
        encodeType.setEncodeType("SMS_TYPE");
        encodeType.setTextInputType(InputType.TYPE_CLASS_PHONE);
        encodeType.setTextToCodeVisible(true);
        encodeType.setMessageVisible(true);
        // Hint strings are looked up through the activity's resources.
        encodeType.setTextHint(mainActivity.getString(R.string.hint_sms_number));
        encodeType.setMessageHint(mainActivity.getString(R.string.hint_message));
        encodeType.setEncodeButtonVisible(true);
        encodeType.setPickContactButtonVisible(true);
        encodeType.setHeader(R.drawable.sms1, R.string.item_encode_sms, R.string.item_encode_sms_desc);
    }

}

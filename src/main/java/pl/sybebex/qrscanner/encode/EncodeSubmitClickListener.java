/*
 * Handles the encode button: it reads the form's main text, hides the soft keyboard, then branches
 * on the form's encodeType string and calls the matching encoder method on MainActivity. Empty
 * required input and badly formed URLs or emails open the form's error dialog instead of encoding.
 * A null or unrecognised encodeType does nothing.
 */
package pl.sybebex.qrscanner.encode;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;
import pl.sybebex.qrscanner.actions.QrGenerator;

/**
 * {@link View.OnClickListener} that starts encoding data into barcode.
 *
 */
class EncodeSubmitClickListener implements View.OnClickListener {

    /**
     * The form supplies the input text, the encodeType and urlMode settings, and the error dialog.
     */
    final EncodeFormFragment form;

    /**
     * Creates new instance.
     *
     * @param fragment the form whose data is encoded.
     */
    EncodeSubmitClickListener(EncodeFormFragment fragment) {
        this.form = fragment;
    }

    @Override
    public void onClick(View view) {
        MainActivity mainActivity = ((MainActivity) form.getActivity());


        String text = form.getTextToEncode();

        // Any exception here, such as from an edit text field that has not yet been looked up, is
        // ignored so that encoding still goes ahead.
        try {
            InputMethodManager imm = (InputMethodManager) form.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(form.textToCodeEditText.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(form.messageEditText.getWindowToken(), 0);
        } catch (Exception e) {
            // cant hide keyboard
        }

        if (form.encodeType != null) {
            if (form.encodeType.equals("TEXT_TYPE")) {
                if (text.equals("")) {
                    form.showErrorDialog(form.getString(R.string.empty_edit_text_alert_uniwersal));
                } else {

                    // In URL mode the text gets an http scheme through withHttpScheme before
                    // validation. The URL with the scheme added is what gets encoded, not the raw
                    // text.
                    if (form.urlMode) {
                        String url = QrGenerator.withHttpScheme(text);

                        if (EncodeFormFragment.isValidUrl(url)) {
                            mainActivity.encoder.encodeText(url);
                        } else {
                            form.showErrorDialog(form.getString(R.string.error_url_incorect_format));
                        }
                    } else {
                        mainActivity.encoder.encodeText(text);
                    }
                }
            } else if (form.encodeType.equals("SMS_TYPE")) {
                // The SMS message comes from the second field and may be empty; only the number is
                // required.
                String msg = ((EditText) mainActivity.findViewById(R.id.MessageEditText)).getText().toString();

                if (text.equals("")) {
                    form.showErrorDialog(form.getString(R.string.empty_edit_text_alert_format, form.getString(R.string.hint_sms_number)));
                } else {
                    mainActivity.encoder.encodeSms(text, msg);
                }
            } else if (form.encodeType.equals("PHONE_TYPE")) {
                if (text.equals("")) {
                    form.showErrorDialog(form.getString(R.string.empty_edit_text_alert_uniwersal));
                } else {
                    mainActivity.encoder.encodePhone(text);
                }
            } else if (form.encodeType.equals("EMAIL_TYPE")) {
                String msg = ((EditText) mainActivity.findViewById(R.id.MessageEditText)).getText().toString();

                // The empty check runs first so that an empty address gets the "missing field"
                // message rather than the format error.
                if ("".equals(text)) {
                    form.showErrorDialog(form.getString(R.string.empty_edit_text_alert_format, form.getString(R.string.hint_email_adres)));
                } else if (!EncodeFormFragment.isValidEmail(text)) {
                    form.showErrorDialog(form.getString(R.string.error_email_incorect_format));
                } else {
                    mainActivity.encoder.encodeEmail(text, "", msg);
                }
            } else if (form.encodeType.equals("LOCATION_TYPE")) {
                // Location text is passed on without any empty check.
                mainActivity.encoder.encodeLocation(text);
            }
        }
    }


}

/*
 * Handles the pick-contact button by choosing a contact-picking call on MainActivity's encoder
 * from the form's encodeType; any other type does nothing.
 */
package pl.sybebex.qrscanner.encode;

import android.view.View;

import pl.sybebex.qrscanner.MainActivity;

/**
 * {@link android.view.View.OnClickListener} responsible for starting appropriate activity for picking
 * contacts.
 *
 */
class PickContactClickListener implements View.OnClickListener {

    final EncodeFormFragment form;

    PickContactClickListener(EncodeFormFragment fragment) {
        this.form = fragment;
    }

    @Override
    public void onClick(View view) {
        MainActivity mainActivity = (MainActivity)form.getActivity();

        // SMS and email pass the form's main edit text so the picked value can be placed there;
        // phone calls pickContact with no field.
        if (form.encodeType.equals("SMS_TYPE")) {
            mainActivity.encoder.pickContactIntoField(form.textToCodeEditText);
        } else if (form.encodeType.equals("PHONE_TYPE")) {
            mainActivity.encoder.pickContact();
        } else if (form.encodeType.equals("EMAIL_TYPE")) {
            mainActivity.encoder.pickContactIntoEditor(form.textToCodeEditText);
        }
    }
}

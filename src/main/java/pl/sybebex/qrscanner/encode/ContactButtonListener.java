/*
 * On click, reads the contact fragment's selected card format index and asks the main activity's
 * encoder to pick a contact for that mode; the fragment must be attached to a MainActivity.
 */
package pl.sybebex.qrscanner.encode;

import android.view.View;

import pl.sybebex.qrscanner.MainActivity;

class ContactButtonListener implements View.OnClickListener {

    final ContactEncodeFragment fragment;

    ContactButtonListener(ContactEncodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).encoder.pickContactForMode(fragment
                .getSelectedFormatIndex());
    }

}

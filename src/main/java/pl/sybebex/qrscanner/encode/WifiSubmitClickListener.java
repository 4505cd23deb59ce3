/*
 * Handles the Wi-Fi form's submit button: it maps the spinner choice to an authentication keyword,
 * hides the keyboard, and encodes the string from the encoder's buildWifi as plain text. SSID and
 * password are passed on without any empty check.
 */
package pl.sybebex.qrscanner.encode;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import pl.sybebex.qrscanner.MainActivity;

/**
 * {@link View.OnClickListener} that starts encoding wifi data into barcode.
 *
 */
class WifiSubmitClickListener implements View.OnClickListener {

    final WifiEncodeFragment fragment;

    /**
     * Creates new instance.
     *
     * @param fragment fragment holding the wifi form.
     */
    WifiSubmitClickListener(WifiEncodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MainActivity mainActivity = ((MainActivity) fragment.getActivity());

        // The mapping depends on the spinner's entry order: 0 gives "WPA", 1 gives "WEP", 2 gives
        // "nopass", and any other position leaves the value empty.
        int index = fragment.authSpinner.getSelectedItemPosition();
        String auth = "";

        if (index == 2) {
            auth = "nopass";
        } else if (index == 1) {
            auth = "WEP";
        } else if (index == 0) {
            auth = "WPA";
        }

        // Failures while hiding the keyboard are ignored so that encoding still proceeds.
        try {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.ssidText.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(fragment.passwordText.getWindowToken(), 0);
        } catch (Exception e) {
            // cant hide keyboard
        }
        // The Wi-Fi payload is built first, then handed to encodeText like ordinary text; the last
        // argument to buildWifi is always false here.
        mainActivity.encoder.encodeText(mainActivity.encoder.buildWifi(auth, fragment.getSsid(), fragment.getPassword(), false));
    }
}

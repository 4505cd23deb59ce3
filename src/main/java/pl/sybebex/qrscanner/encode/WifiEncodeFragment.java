/*
 * Shows the Wi-Fi encoding screen. onStart tells the main activity it was shown, fills the header,
 * connects the encode button to a submit listener, and stores the authentication spinner and the
 * SSID and password fields. The listener reads the entered values back through getSsid and
 * getPassword, so those need onStart to have run. The spinner holds the wifi_wpa, wifi_wep and
 * wifi_nopass strings in that order.
 */
package pl.sybebex.qrscanner.encode;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;

public class WifiEncodeFragment extends Fragment {

    Button encodeButton;
    Spinner authSpinner;
    EditText ssidText;
    EditText passwordText;
    /**
     * The listener keeps this fragment and reads its fields only when clicked.
     */
    View.OnClickListener clickListener = new WifiSubmitClickListener(this);

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).onFragmentShown();
        showTypeInfo(R.drawable.wifi, R.string.item_encode_wifi, R.string.item_encode_wifi_desc);
        encodeButton = (Button) getView().findViewById(R.id.wifiEncodeButton);
        encodeButton.setOnClickListener(clickListener);
        authSpinner = (Spinner) getView().findViewById(R.id.wifiAuthenticationSpinner);
        ssidText = (EditText) getView().findViewById(R.id.wifiSsidText);
        passwordText = (EditText) getView().findViewById(R.id.wifiPasswordText);
        // The spinner is filled once per view, so a later onStart keeps the chosen entry.
        if (authSpinner.getAdapter() == null) {
            populateAuthSpinner();
        }
    }

    /**
     * The adapter is built fresh from string resources, so position 0 is wifi_wpa, 1 is wifi_wep
     * and 2 is wifi_nopass. A selected position of 1 therefore means the wifi_wep entry.
     */
    public void populateAuthSpinner() {
        String[] types = {getString(R.string.wifi_wpa), getString(R.string.wifi_wep),
                getString(R.string.wifi_nopass)};
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, types);
        authSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Looks the header views up through the activity, like the contact fragment, so they must
     * already be in the activity's hierarchy when onStart runs.
     */
    public void showTypeInfo(int ico_url, int name, int desc) {
        ImageView icon = (ImageView) getActivity().findViewById(R.id.ico_form_wifi);
        TextView option_name = (TextView) getActivity().findViewById(R.id.ico_textView_wifi);
        TextView info = (TextView) getActivity().findViewById(R.id.form_desc_wifi);
        icon.setImageResource(ico_url);
        option_name.setText(name);
        info.setText(desc);
    }

    /**
     * Returns the raw text without trimming. It throws NullPointerException if called before
     * onStart has set ssidText.
     */
    public String getSsid() {
        return ssidText.getText().toString();
    }

    /**
     * Works like getSsid for the password field; an empty field gives an empty string, not null.
     */
    public String getPassword() {
        return passwordText.getText().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's XML layout params are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_wifi, null);
    }

}

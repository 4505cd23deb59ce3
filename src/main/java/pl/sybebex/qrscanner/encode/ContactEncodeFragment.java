/*
 * Shows the contact-encoding screen. On each start it tells the main activity it was shown,
 * connects the encode button to a listener, and fills the header. When the button is clicked, the
 * listener asks this fragment for the selected card format. The position of the checked radio
 * button within the format group becomes the mode index that the encoder receives.
 */
package pl.sybebex.qrscanner.encode;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;

public class ContactEncodeFragment extends Fragment {

    Button encodeButton;
    /**
     * The listener keeps this fragment and calls getSelectedFormatIndex only when clicked, so it
     * reads the radio choice made at that moment.
     */
    View.OnClickListener clickListener = new ContactButtonListener(this);
    private RadioGroup formatGroup;
    private RadioButton selectedFormat;

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).onFragmentShown();
        encodeButton = (Button) getView().findViewById(R.id.contactEncodeButton);
        encodeButton.setOnClickListener(clickListener);
        showTypeInfo(R.drawable.contact, R.string.item_encode_contact, R.string.item_encode_contact_desc);
    }

    /**
     * The header views are looked up through the activity, not this fragment's view, so they are
     * found only if the activity's current hierarchy contains them.
     */
    public void showTypeInfo(int ico_url, int name, int desc) {
        ImageView icon = (ImageView) getActivity().findViewById(R.id.ico_form_contact);
        TextView option_name = (TextView) getActivity().findViewById(R.id.ico_textView_contact);
        TextView info = (TextView) getActivity().findViewById(R.id.form_desc_contact);
        icon.setImageResource(ico_url);
        option_name.setText(name);
        info.setText(desc);
    }

    /**
     * Returns the checked button's child position, not its id; checking the second button gives 1.
     * With nothing checked, the checked id is -1, findViewById returns null, and
     * indexOfChild(null) gives -1.
     */
    public int getSelectedFormatIndex() {
        formatGroup = (RadioGroup) getView().findViewById(R.id.radioCardFormat);
        int selectedId = formatGroup.getCheckedRadioButtonId();
        selectedFormat = (RadioButton) getView().findViewById(selectedId);
        return formatGroup.indexOfChild(selectedFormat);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's XML layout params are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_contact, null);
    }

}

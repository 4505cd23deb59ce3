/*
 * Runs the form for entering data to encode into a barcode; its widgets are looked up by id
 * through the host activity, so the setters and getters only work once this fragment's layout is
 * attached. Each setter does a fresh lookup and caches the view in a field, and the click
 * listeners read those cached fields directly. onStart notifies MainActivity and wires the encode
 * and pick-contact buttons to listeners that branch on encodeType and urlMode. The static checks
 * isValidEmail and isValidUrl serve the encode listener, and showErrorDialog reports rejected
 * input.
 */
package pl.sybebex.qrscanner.encode;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Pattern;

import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;
import pl.sybebex.qrscanner.actions.Logger;

/**
 * Generic form for data to encode.
 */
public class EncodeFormFragment extends Fragment {


    /**
     * Returns true only for a non-null string made up entirely of letters, digits and the listed
     * symbols that also contains at least one '@'. For example "a@b" passes, "ab" fails the
     * indexOf check, and "a b@c" fails the pattern because of the space.
     */
    static boolean isValidEmail(String target) {
        // Compiled again on every call, since it is a local variable rather than a static field.
        final Pattern SIMPLE_EMAIL_PATTERN
                = Pattern.compile("[a-zA-Z0-9@.!#$%&'*+\\-/=?^_`{|}~]+");
        return target != null
                && SIMPLE_EMAIL_PATTERN.matcher(target).matches()
                && target.indexOf('@') >= 0;
    }

    static boolean isValidUrl(String url) {
        try {
            URL urlC = new URL(url);
            urlC.toURI();
            return true;
        } catch (MalformedURLException e) {
        } catch (URISyntaxException e) {
        }
        return false;
    }

    /**
     * Results type name.
     */
    public String encodeType = "TEXT_TYPE";

    /**
     * Flag indicating url mode. If set to true, data is encoded as url.
     */
    public boolean urlMode = false;

    /**
     * The view fields hold the result of the most recent lookup; they stay null until some method
     * has looked them up.
     */
    Button encodeButton;
    Button pickContactButton;

    /**
     * EncodeSubmitClickListener and PickContactClickListener read these two fields directly rather
     * than looking them up again.
     */
    EditText textToCodeEditText;
    EditText messageEditText;

    /**
     * Created with the fragment and bound to it; onStart attaches them to the buttons.
     */
    View.OnClickListener encodeClickListener = new EncodeSubmitClickListener(this);
    View.OnClickListener pickContactClickListener = new PickContactClickListener(this);


    public void setEncodeType(String encodeType) {
        this.encodeType = encodeType;
    }

    /**
     * Sets expected input type to accept. (phone, text, number etc).
     */
    public void setTextInputType(int type) {
        // The view is found through the activity, so the fragment must be attached and its layout
        // already in the activity's view tree.
        textToCodeEditText = (EditText) (getActivity().findViewById(R.id.textToCode));
        textToCodeEditText.setInputType(type);
    }

    /**
     * Looks the field up again before reading it, so it returns the current text even if the
     * cached field is stale or null.
     */
    public String getTextToEncode() {
        textToCodeEditText = (EditText) (getActivity().findViewById(R.id.textToCode));
        return textToCodeEditText.getText().toString();
    }

    /**
     * Sets hint of the main input.
     */
    public void setTextHint(String hint) {
        textToCodeEditText = (EditText) (getActivity().findViewById(R.id.textToCode));
        textToCodeEditText.setHint(hint);
    }

    /**
     * Sets hint of the message input.
     */
    public void setMessageHint(String hint) {
        messageEditText = (EditText) (getActivity().findViewById(R.id.MessageEditText));
        messageEditText.setHint(hint);
    }

    /**
     * Sets visibility of input block.
     */
    public void setTextToCodeVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden field also gives up its layout space.
        textToCodeEditText = (EditText) (getActivity().findViewById(R.id.textToCode));
        if (visible) {
            textToCodeEditText.setVisibility(View.VISIBLE);
        } else {
            textToCodeEditText.setVisibility(View.GONE);
        }
    }

    /**
     * Sets visibility of message edit text. (second edit text block).
     */
    public void setMessageVisible(boolean visible) {
        messageEditText = (EditText) (getActivity().findViewById(R.id.MessageEditText));
        if (visible) {
            messageEditText.setVisibility(View.VISIBLE);
        } else {
            messageEditText.setVisibility(View.GONE);
        }
    }

    /**
     * Sets visibility of encode button.
     */
    public void setEncodeButtonVisible(boolean visible) {
        encodeButton = (Button) (getActivity().findViewById(R.id.encodeButton));
        if (visible) {
            encodeButton.setVisibility(View.VISIBLE);
        } else {
            encodeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets visibility of pick contact button.
     */
    public void setPickContactButtonVisible(boolean visible) {
        pickContactButton = (Button) (getActivity().findViewById(R.id.pickFromContactButton));
        if (visible) {
            pickContactButton.setVisibility(View.VISIBLE);
        } else {
            pickContactButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows simple error dialog.
     */
    public void showErrorDialog(String message) {
        // The OK button's listener has an empty body; tapping it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message).setPositiveButton(getString(R.string.start_ok), new OkDialogClickListener(this));

        builder.create();
        builder.show();
    }

    @Override
    public void onStart() {
        Logger.info("herp", "fragment on start");
        // MainActivity is notified first, then the buttons are wired; because this runs on every
        // start, the listeners are reattached whenever the fragment becomes visible again.
        super.onStart();

        ((MainActivity) getActivity()).onEncodeScreenStarted();

        encodeButton = (Button) (getActivity().findViewById(R.id.encodeButton));
        encodeButton.setOnClickListener(encodeClickListener);

        pickContactButton = (Button) (getActivity().findViewById(R.id.pickFromContactButton));
        pickContactButton.setOnClickListener(pickContactClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout parameters are not applied to the
        // root view.
        View rootView = inflater.inflate(R.layout.fragment_encode_form, null);
        return rootView;
    }

    /**
     * Sets title and description and icon for current form.
     */
    public void setHeader(int drawableId, int titleTextResId, int descriptionTextResId) {

        // All three views come from the activity's view tree, so this needs the form layout to be
        // attached before it is called.
        ImageView iconView = (ImageView) (getActivity().findViewById(R.id.ico_form));
        TextView titleView = (TextView) (this.getActivity().findViewById(R.id.ico_textView));
        TextView descriptionView = (TextView) (this.getActivity().findViewById(R.id.form_desc));

        iconView.setImageResource(drawableId);
        titleView.setText(titleTextResId);
        descriptionView.setText(descriptionTextResId);
    }

}

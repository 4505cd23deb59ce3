package pl.sybebex.qrscanner.encode;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import pl.sybebex.qrscanner.R;

    /**
     * Fragment that is shown when another Fragment wants to obtain filename from user.
     * Container Fragment must implement method onActivityResult and start this fragment
     * with a target fragment request code. Usage:
     * <p/>
     * <pre>
     *     saveFragment = new SaveFilenameDialogFragment();
     *     Bundle bundle = new Bundle(2);
     *     bundle.putString( "FILENAME", stub );
     *     bundle.putString( "MESSAGE", msg );
     *     saveFragment.setArguments( bundle );
     *
     *     saveFragment.setTargetFragment( this, requestCode );
     *     saveFragment.show( getFragmentManager(), null );
     * </pre>
     * <p/>
     * Container fragment's {@link android.support.v4.app.Fragment#onActivityResult(int, int,
    android.content.Intent)} method implementation can get filename like this:
     * <pre>
     *     String fileName = null;
     *     if( requestCode == expectedRequestCode ) {
     *         if( Activity.RESULT_OK == resultCode ){
     *             fileName = data.getStringExtra( "FILENAME" );
     *         }
     *     }
     * </pre>
     */
    public  class SaveFilenameDialogFragment extends DialogFragment {

        /**
         * Filename suggestion storage.
         */
        private Bundle arguments;

        /**
         * Read by SaveConfirmClickListener when the user confirms.
         */
        EditText fileNameEditText;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // No title bar; the current theme is kept.
            this.setStyle(DialogFragment.STYLE_NO_TITLE, this.getTheme());

            Bundle arguments;
            // Arguments are copied into a private bundle; when none were set the catch falls back
            // to an empty one, so later reads never see null.
            try {
                arguments = new Bundle(this.getArguments());
            } catch (NullPointerException e) {
                arguments = new Bundle();
            }
            this.arguments = arguments;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Inflated without a parent; the dialog supplies the window.
            View result = inflater.inflate(R.layout.dialog_filenameselection, null, false);

            fileNameEditText = (EditText) result.findViewById(R.id.file_name_edit_text);
            TextView messageView = (TextView) result.findViewById(R.id.message_text_view);

            String filenameSuggestion = null;
            String message = null;

            if (null != arguments) {
                filenameSuggestion = arguments.getString("FILENAME");
                // An empty or missing suggestion leaves the field as the layout defines it.
                if (!TextUtils.isEmpty(filenameSuggestion)) {
                    fileNameEditText.setText( filenameSuggestion );
                }

                message = arguments.getString("MESSAGE");
            }

            // The message view is hidden when no message was passed.
            if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            }
            // Confirm and cancel both report back through the target fragment and request code set
            // by the caller.
            Button btn = (Button ) result.findViewById(R.id.btn_positive);
            btn.setOnClickListener(new SaveConfirmClickListener(this));
            btn = (Button ) result.findViewById(R.id.btn_negative);
            btn.setOnClickListener(new SaveCancelClickListener(this));

            return result;
        }

}

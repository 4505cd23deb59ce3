/*
 * Shows the generated barcode bitmap and offers share and save actions from the options menu.
 * setResultBitmap must store a bitmap before either action is used. Sharing writes the bitmap to
 * the cache through QrGenerator and shares the resulting Uri. Saving opens
 * SaveFilenameDialogFragment with this fragment as its target and request code 2001; the dialog's
 * buttons call onActivityResult directly, where the bitmap is written under a qr_images pictures
 * folder and a toast reports the outcome.
 */
package pl.sybebex.qrscanner.encode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;
import pl.sybebex.qrscanner.actions.AppUtils;
import pl.sybebex.qrscanner.actions.Logger;
import pl.sybebex.qrscanner.actions.QrGenerator;

/**
 * Fragment that shows result image from encoding data to barcode and allows to share or save it.
 *
 */
public class EncodeResultFragment extends SherlockListFragment {



    /**
     * Shows the encoded barcode.
     */
    ImageView resultImageView;

    /**
     * Image resource.
     */
    Bitmap bitmap;


    String text = "";

    /**
     * Determines if result should or should not be shown.
     */
    boolean showResult = true;

    public EncodeResultFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu would never be called and the share and save
        // items would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info("herp", "views created");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_result, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * The bitmap must be non-null, because its toString is called for logging before it is shown.
     * The bitmap is kept in a field so the menu actions can reuse it.
     */
    public void setResultBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        Logger.info("kkams", this.bitmap.toString() + " setResult");

        setResultVisible(true);
        resultImageView = (ImageView) (getActivity().findViewById(R.id.encodingResult));
        resultImageView.setImageBitmap(bitmap);
    }

    public void setResultVisible(boolean visible) {
        // The view is looked up through the activity, so the result layout must already be
        // attached.
        resultImageView = (ImageView) (getActivity().findViewById(R.id.encodingResult));
        if (visible) {
            resultImageView.setVisibility(View.VISIBLE);
        } else {
            resultImageView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStart() {
        ((MainActivity) getActivity()).onResultScreenStarted();
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_encode_result, null);

        return rootView;
    }

    /**
     * A new QrGenerator is built for every menu selection, using the hosting MainActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MainActivity mainActivity = (MainActivity) getActivity();
        QrGenerator qrGenerator = new QrGenerator(mainActivity);

        switch (item.getItemId()) {

            case R.id.menu_share_2:
                // A null Uri means the cache write failed, and the user sees an error toast
                // instead of the share chooser.
                Uri cacheImageUri = qrGenerator.saveBitmapToCache(bitmap);

                if (cacheImageUri != null) {
                    qrGenerator.shareImage("QR", cacheImageUri);
                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.error_sharing));
                }
                break;
            case R.id.menu_save:
                // The message shows the target folder, formed from the standard pictures directory
                // name followed by "/qr_images"; the suggested filename comes from
                // AppUtils.createImageFileName.
                String filenameInfo = getString(R.string.file_name_selection_dialog_message, Environment.DIRECTORY_PICTURES + "/qr_images");
                SaveFilenameDialogFragment saveFragment = new SaveFilenameDialogFragment();
                Bundle bundle = new Bundle(2);
                bundle.putString("FILENAME", AppUtils.createImageFileName());
                bundle.putString("MESSAGE", filenameInfo);
                saveFragment.setArguments(bundle);

                // Request code 2001 must match the check in onActivityResult, or the chosen
                // filename is passed on to super instead of being saved.
                saveFragment.setTargetFragment(this, 2001);
                saveFragment.show(getFragmentManager(), null);

                break;
        }


        // Always returns the superclass result, so this method does not itself report the item as
        // handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if( 2001 == requestCode ) {
            // Cancel arrives as RESULT_CANCELED with null data and is ignored without any toast.
            if( Activity.RESULT_OK == resultCode ) {
                String message;
                Uri uri = null;
                // If OK arrives with null data, uri stays null and the error toast is shown.
                if(null != data) {
                    String fileName = data.getStringExtra( "FILENAME" );
                    // The same folder name appears in the dialog message; a null return is treated
                    // as a failed save.
                    uri = QrGenerator.saveBitmapToPictures( "qr_images", fileName, bitmap );
                }

                if(null != uri) {
                    message = getString( R.string.saving_code_success );
                } else {
                    message = getString( R.string.error_saving_code );
                }

                AppUtils.showToast( getActivity(), message);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

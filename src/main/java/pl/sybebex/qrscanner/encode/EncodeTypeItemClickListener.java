/*
 * Forwards a tap on an encode-type list row to MainActivity.onEncodeTypeSelected, and ignores the
 * tap when the fragment is no longer attached to an activity.
 */
package pl.sybebex.qrscanner.encode;

import android.view.View;
import android.widget.AdapterView;

import pl.sybebex.qrscanner.MainActivity;

class EncodeTypeItemClickListener implements AdapterView.OnItemClickListener {
    final EncodeTypeListFragment fragment;

    EncodeTypeItemClickListener(EncodeTypeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (fragment.getActivity() != null) {

            MainActivity activity = (MainActivity) fragment.getActivity();
            // Passes the row id that the list reports (l), not the position (i).
            activity.onEncodeTypeSelected(l);
        }
    }
}

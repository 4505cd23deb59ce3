/*
 * Shows the fixed list of eight encode options. Each option is a string map holding an id from 1
 * to 8, a label, a drawable id and a bg value of 0, and SearchListAdapter turns these maps into
 * rows. A row tap goes through EncodeTypeItemClickListener to MainActivity.
 * MainActivity.onEncodeScreenStarted is called from both onCreateView and onActivityCreated.
 */
package pl.sybebex.qrscanner.encode;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;
import pl.sybebex.qrscanner.actions.SearchListAdapter;

/**
 * List of options to encode data into barcode.
 */
public class EncodeTypeListFragment extends ListFragment {

    /**
     * Adapter of encode options.
     */
    private SearchListAdapter adapter;

    View rootView;

    /**
     * A raw list of HashMap<String, String> entries, rebuilt from scratch on each
     * onActivityCreated so the options are not duplicated.
     */
    private ArrayList items;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the view is kept in a field because the adapter is given it.
        rootView = inflater.inflate(R.layout.list, null);
        ((MainActivity)getActivity()).onEncodeScreenStarted();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity)getActivity()).onEncodeScreenStarted();

        // Must exist before addItem runs, because addItem appends to it.
        items = new ArrayList();

        // Ids run 1 to 8 in display order; every bg value is 0.
        addItem(getActivity().getString(R.string.item_encode_text), 1, R.drawable.txt, 0);
        addItem(getActivity().getString(R.string.item_encode_contact), 2, R.drawable.contact, 0);
        addItem(getActivity().getString(R.string.item_encode_url), 3, R.drawable.url, 0);
        addItem(getActivity().getString(R.string.item_encode_sms), 4, R.drawable.sms, 0);
        addItem(getActivity().getString(R.string.item_encode_email), 5, R.drawable.email, 0);
        addItem(getActivity().getString(R.string.item_encode_number), 6, R.drawable.pnumber, 0);
        addItem(getActivity().getString(R.string.item_encode_location), 7, R.drawable.location, 0);
        addItem(getActivity().getString(R.string.item_encode_wifi), 8, R.drawable.wifi_ico, 0);
        adapter = new SearchListAdapter(getActivity(), items, rootView);

        // Needs the list view, which is why this runs in onActivityCreated after the view has been
        // created.
        getListView().setOnItemClickListener(new EncodeTypeItemClickListener(this));

        setListAdapter(adapter);

    }


    /**
     * Stores every value as a decimal string, so icon and id numbers must be parsed back by the
     * adapter. For example, id 3 is stored under "id" as "3".
     */
    public void addItem(String name, int id, int icon, int bg) {
        HashMap<String, String> item = new HashMap<String, String>();

        item.put("id", Integer.toString(id));
        item.put("option", name);
        item.put("ico_url", Integer.toString(icon));
        item.put("bg", Integer.toString(bg));

        this.items.add(item);
    }

}

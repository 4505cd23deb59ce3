/*
 * Builds the main menu list. After the activity is created, it tells the main activity it was
 * shown, builds one map per entry from the main_menu string array, and gives these maps to a
 * SearchListAdapter together with the inflated root view. Each map stores its values as strings
 * under the keys "id", "option", "ico_url" and "bg". A click passes the row id on to the
 * activity's openMenuOption.
 */
package pl.sybebex.qrscanner.encode;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import pl.sybebex.qrscanner.MainActivity;
import pl.sybebex.qrscanner.R;
import pl.sybebex.qrscanner.actions.SearchListAdapter;

public class MainMenuFragment extends ListFragment {

    View rootView;
    private SearchListAdapter adapter;
    private ArrayList<HashMap<String, String>> menuItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity main_activity = (MainActivity) getActivity();
        main_activity.onFragmentShown();

        // main_menu must hold at least five entries, or the indexing below throws
        // ArrayIndexOutOfBoundsException.
        String[] main_menu = getResources().getStringArray(R.array.main_menu);

        menuItems = new ArrayList<HashMap<String, String>>();

        addMenuItem(main_menu[0], 0, R.drawable.scan, R.drawable.list_item);
        addMenuItem(main_menu[1], 1, R.drawable.history, R.drawable.list_item);
        addMenuItem(main_menu[2], 2, R.drawable.encode, R.drawable.list_item);
        addMenuItem(main_menu[3], 3, R.drawable.settings, R.drawable.list_item);
        addMenuItem(main_menu[4], 4, android.R.drawable.ic_menu_help, R.drawable.list_item);

        // A sixth entry named "BG" reuses id 4 and has the list_view_bg background instead of
        // list_item; it is added to the list the adapter receives, like the other entries.
        addMenuItem("BG", 4, R.drawable.txt, R.drawable.list_view_bg); //BackGround

        // adding menuItems to ListView

        adapter = new SearchListAdapter(getActivity(), menuItems, rootView);

        setListAdapter(adapter);

    }

    /**
     * Resource ids are stored as decimal strings, so readers must parse them back to ints.
     * menuItems must already exist, so this works only after onActivityCreated has created the
     * list.
     */
    public void addMenuItem(String name, int id, int ico_url, int bg) {

        HashMap<String, String> temp = new HashMap<String, String>();

        temp.put("id", Integer.toString(id));
        temp.put("option", name);
        temp.put("ico_url", Integer.toString(ico_url));
        temp.put("bg", Integer.toString(bg));

        menuItems.add(temp);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // The id passed on is the ListView's row id, which comes from the adapter's getItemId, not
        // the "id" value stored in the map. When the host is not a MainActivity, the click is
        // ignored.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openMenuOption(id);
        }
    }

}

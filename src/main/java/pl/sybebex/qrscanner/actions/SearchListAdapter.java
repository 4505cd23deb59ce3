/*
 * Backs the search-engine ListView built by ResultActions, drawing one row per HashMap whose
 * values are all strings: an option label, an ico_url drawable id and a bg background id. getView
 * parses the ids with Integer.parseInt, so they must be decimal strings. A row labelled BG becomes
 * a filler that stretches to the bottom of the list; other rows get a fixed 60dp minimum height.
 */
package pl.sybebex.qrscanner.actions;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import pl.sybebex.qrscanner.R;

public class SearchListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList items;
    /**
     * The inflater is static, so each new adapter replaces the one used by all instances.
     */
    private static LayoutInflater inflater = null;
    private View listView;

    public SearchListAdapter(Activity activity, ArrayList items, View listView) {
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list view is kept so that getView can read its measured height for the filler row.
        this.listView = listView;
        listView.setBackgroundResource(R.color.white);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, not the row map; callers that need row data must index items.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getListView() {
        return listView;
    }

    /**
     * Converts using the display density, e.g. 60dp at density 2.0 gives 120px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap result;
        View view = convertView;
        // A fresh row is inflated only when no recycled view is offered. Recycled rows keep their
        // earlier state, so both branches below set visibility and minimum height again.
        if (convertView == null)
            view = inflater.inflate(R.layout.single_list_row, null);

        RelativeLayout layout = (RelativeLayout) view
                .findViewById(R.id.single_list_item);
        TextView optionText = (TextView) view.findViewById(R.id.option_name);
        View list = getListView();

        result = (HashMap) items.get(position);
        String text = (String) result.get("option");

        if (text.equals("BG")) {

            optionText.setText((String) result.get("option"));

            Drawable ico = activity
                    .getResources()
                    .getDrawable(
                            Integer.parseInt((String) result.get("ico_url")));

            ImageView tempImage = (ImageView) view
                    .findViewById(R.id.list_image);
            tempImage.setImageDrawable(ico);

            // background row fills the space left below the other rows
            int listHeight = list.getHeight();
            int rowHeight = (int) dpToPx(view.getContext(), 60);
            int emptyItemsCount = getCount() - 1;
            // With a 1000px list, three rows and 60dp at density 2.0 (120px), the filler gets 1000
            // - 2*120 = 760px.
            layout.setMinimumHeight(listHeight - (emptyItemsCount * rowHeight));

            list.setVerticalFadingEdgeEnabled(false);

            list.setVerticalScrollBarEnabled(false);

            tempImage.setVisibility(View.GONE);
            optionText.setVisibility(View.GONE);

        } else {
            optionText.setText((String) result.get("option"));
            Drawable ico = activity
                    .getResources()
                    .getDrawable(
                            Integer.parseInt((String) result.get("ico_url")));

            layout.setMinimumHeight((int) dpToPx(view.getContext(), 60));
            ImageView tempImage = (ImageView) view
                    .findViewById(R.id.list_image);
            tempImage.setImageDrawable(ico);
            tempImage.setVisibility(View.VISIBLE);
            optionText.setVisibility(View.VISIBLE);
        }
        int bgImage = 0;
        try {
            bgImage = Integer.parseInt((String) result.get("bg"));
        } catch (NumberFormatException ex) {
        }

        // A bg of 0, which every addSearchItem call in ResultActions passes, or an unparseable
        // value, leaves the row's current background as it is.
        if (bgImage != 0) {
            layout.setBackgroundResource(bgImage);
        }
        return view;
    }
}

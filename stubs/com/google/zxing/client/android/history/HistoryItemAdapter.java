/*
 * Stand-in for the zxing Android app's history list adapter (the app is not served, only zxing
 * core): a row per item with its icon, title and details; an item with no Result shows the
 * empty-history text.
 */
package com.google.zxing.client.android.history;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.sybebex.qrscanner.R;

public final class HistoryItemAdapter extends ArrayAdapter<HistoryItem> {

    public HistoryItemAdapter(Activity activity) {
        super(activity, R.layout.history_list_item, new ArrayList<HistoryItem>());
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.history_list_item, parent, false);
        }
        HistoryItem item = getItem(position);
        TextView title = (TextView) view.findViewById(R.id.history_title);
        TextView details = (TextView) view.findViewById(R.id.history_detail);
        ((ImageView) view.findViewById(R.id.history_icon)).setImageResource(item.icon);
        if (item.getResult() == null) {
            title.setText(R.string.history_empty);
            details.setText("");
        } else {
            title.setText(item.title);
            details.setText(item.details);
        }
        return view;
    }
}

/*
 * Stand-in for the QuickAction library's popup (not served by any registry): a dialog lists the
 * items with their icons; a tap calls the listener set at that time with the item's index, its
 * action id and the position given to show.
 */
package net.londatiga.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId, int position);
    }

    private final Context context;
    private final List<ActionItem> items = new ArrayList<ActionItem>();
    private OnActionItemClickListener listener;

    public QuickAction(Context context) {
        this.context = context;
    }

    public void addActionItem(ActionItem item) {
        items.add(item);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The anchor is ignored: the library pops its window up next to the anchor view, while this
     * stub shows a plain list dialog.
     */
    public void show(View anchor, final int position) {
        ArrayAdapter<ActionItem> adapter = new ArrayAdapter<ActionItem>(context,
                android.R.layout.select_dialog_item, items) {
            @Override
            public View getView(int index, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(index, convertView, parent);
                row.setText(items.get(index).title);
                row.setCompoundDrawablesWithIntrinsicBounds(items.get(index).icon, null, null, null);
                return row;
            }
        };
        new AlertDialog.Builder(context).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                if (listener != null) {
                    listener.onItemClick(QuickAction.this, index, items.get(index).actionId, position);
                }
            }
        }).show();
    }
}

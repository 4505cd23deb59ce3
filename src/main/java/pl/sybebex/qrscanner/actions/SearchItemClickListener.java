/*
 * Turns a tap on a search-list row into ResultActions.searchWith, passing the row position as the
 * engine index along with the owner's current productType.
 */
package pl.sybebex.qrscanner.actions;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final ResultActions owner;

    SearchItemClickListener(ResultActions resultActions) {
        this.owner = resultActions;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.searchWith(position, owner.productType);
    }
}

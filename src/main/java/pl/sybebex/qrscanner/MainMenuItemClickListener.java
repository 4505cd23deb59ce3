/*
 * Forwards list item clicks to the activity's selectMenuItem, passing the clicked position
 * together with the activity's own menuList field, so the activity decides what the position
 * means.
 */
package pl.sybebex.qrscanner;

import android.view.View;
import android.widget.AdapterView;

class MainMenuItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity mainActivity;

    MainMenuItemClickListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mainActivity.selectMenuItem(position, mainActivity.menuList);
    }

}

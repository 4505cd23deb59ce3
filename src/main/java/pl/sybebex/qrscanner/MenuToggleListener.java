/*
 * Each click calls showMenu on the main activity's sliding menu; nothing here checks whether the
 * menu is already open.
 */
package pl.sybebex.qrscanner;

import android.view.View;

class MenuToggleListener implements View.OnClickListener {

    final MainActivity mainActivity;

    MenuToggleListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.getSlidingMenu().showMenu();
    }

}

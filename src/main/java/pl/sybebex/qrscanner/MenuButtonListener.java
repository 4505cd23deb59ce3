/*
 * On any click, opens the sliding menu that the main activity returns from getSlidingMenu; the
 * clicked view is ignored.
 */
package pl.sybebex.qrscanner;

import android.view.View;

class MenuButtonListener implements View.OnClickListener {

    final MainActivity mainActivity;

    MenuButtonListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.getSlidingMenu().showMenu();
    }

}

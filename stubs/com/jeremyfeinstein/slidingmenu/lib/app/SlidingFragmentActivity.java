/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity (ActionBarSherlock flavour, not
 * served by any registry): the content view and the behind (menu) view go into one SlidingMenu.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

    private SlidingMenu slidingMenu;

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
        }
        return slidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        getSlidingMenu().setContent(getLayoutInflater().inflate(layoutResID, null));
        super.setContentView(slidingMenu);
    }

    /**
     * Unlike the library, which throws after onCreate if this was never called, this stub never
     * checks.
     */
    public void setBehindContentView(int layoutResID) {
        getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, null));
    }
}

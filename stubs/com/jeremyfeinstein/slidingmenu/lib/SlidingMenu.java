/*
 * Stand-in for the SlidingMenu library's SlidingMenu (not served by any registry): one frame that
 * holds the content and, over it, the menu (behind) view. showMenu() shows the menu, showContent()
 * hides it and leaves the content.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    private final FrameLayout content;
    private final FrameLayout menu;

    public SlidingMenu(Context context) {
        super(context);
        content = new FrameLayout(context);
        menu = new FrameLayout(context);
        menu.setVisibility(GONE);
        addView(content);
        addView(menu);
    }

    public void setContent(View view) {
        content.removeAllViews();
        content.addView(view);
    }

    public void setMenu(View view) {
        menu.removeAllViews();
        menu.addView(view);
    }

    /**
     * The library slides the menu in with animation and swipe gestures; this stub only toggles
     * visibility.
     */
    public void showMenu() {
        menu.setVisibility(VISIBLE);
    }

    public void showContent() {
        menu.setVisibility(GONE);
    }
}

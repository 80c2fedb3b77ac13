/*
 * Switches an action bar to show just the up arrow, hiding the logo and home icon.
 */
package com.pingan.ui;

import android.app.ActionBar;

public class ActionBarHelper {
    /**
     * @return true 表示当前就是主页面
     */
    protected boolean isMainActivity() {
        // Subclasses may override this to report true.
        return false;
    }

    public static void setDisplayHomeArrow(ActionBar actionBar) {
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
}

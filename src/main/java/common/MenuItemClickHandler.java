/*
 * Sends every toolbar menu click to the navigation activity's info dialog, without looking at
 * which item was clicked.
 */
package common;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

/**
 * The toolbar menu (R.menu.navigation): its item opens the info dialog.
 */
public final class MenuItemClickHandler implements Toolbar.OnMenuItemClickListener {
    public final NavigationActivity activity;

    public MenuItemClickHandler(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        activity.showInfoDialog();
        // True tells the toolbar the click was consumed.
        return true;
    }
}

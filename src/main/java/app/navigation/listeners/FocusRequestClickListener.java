package app.navigation.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

/**
 * Mode 0 forwards the click to the activity. Any other mode value calls openDrawer() on the drawer layout
 * and then moves focus to the selected navigation item.
 */
public final class FocusRequestClickListener implements View.OnClickListener {
    public final NavigationActivity activity;
    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.onClick(view);
                return;
            default:
                NavigationActivity navigationActivity = this.activity;
                navigationActivity.drawerLayout.openDrawer(GravityCompat.START);
                View focusTarget = navigationActivity.selectedNavItem;
                // When no navigation item is selected, the focus step is skipped.
                if (focusTarget != null) {
                    focusTarget.requestFocus();
                }
        }
    }

    public FocusRequestClickListener(NavigationActivity instance, int i) {
        this.mode = i;
        this.activity = instance;
    }
}

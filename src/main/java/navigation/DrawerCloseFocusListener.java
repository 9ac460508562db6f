package navigation;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

/**
 * TV: moving the focus onto the drawer's close view closes the drawer.
 */
public final class DrawerCloseFocusListener implements View.OnFocusChangeListener {
    public final NavigationActivity activity;

    public DrawerCloseFocusListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.drawerLayout.closeDrawer(GravityCompat.START);
        }
    }
}

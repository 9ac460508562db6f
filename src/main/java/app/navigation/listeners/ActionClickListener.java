package app.navigation.listeners;

import android.view.View;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

/**
 * Mode 0 forwards the click to the activity. Any other mode value calls completeUpdate on the activity's
 * app-update client instead.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final NavigationActivity activity;
    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.onClick(view);
                return;
            default:
                this.activity.updateManager.completeUpdate();
        }
    }

    public ActionClickListener(NavigationActivity instance, int i) {
        this.mode = i;
        this.activity = instance;
    }
}

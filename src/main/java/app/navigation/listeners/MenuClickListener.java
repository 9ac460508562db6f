/*
 * Click listener choosing its action by a mode fixed at construction: mode 0 asks the activity's
 * presenter to share the app and ignores the view, any other value forwards the view to onClick.
 */
package app.navigation.listeners;

import android.view.View;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final NavigationActivity activity;
    public final int mode;

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.activity.presenter.shareApp();
                return;
            default:
                this.activity.onClick(v);
        }
    }

    public MenuClickListener(NavigationActivity instance, int i) {
        this.mode = i;
        this.activity = instance;
    }
}

/*
 * Click listener whose mode is fixed at construction: modes 0 and 1 both forward the clicked view
 * to the activity's onClick, and any other value, for example 2, calls the presenter's shareApp
 * instead.
 */
package app.navigation.listeners;

import android.view.View;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

public final class MultiClickListener implements View.OnClickListener {
    public final NavigationActivity activity;
    public final int mode;

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.activity.onClick(v);
                return;
            case 1:
                this.activity.onClick(v);
                return;
            // Every mode outside 0 and 1 lands here, including negative values.
            default:
                this.activity.presenter.shareApp();
        }
    }

    public MultiClickListener(NavigationActivity instance, int i) {
        this.mode = i;
        this.activity = instance;
    }
}

/*
 * Click listener holding a navigation activity and a mode fixed at construction; both branches
 * pass the clicked view to the activity's onClick, so every mode value behaves alike.
 */
package app.navigation.listeners;

import android.view.View;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

public final class ForwardingClickListener implements View.OnClickListener {
    public final NavigationActivity activity;
    public final int mode;

    public ForwardingClickListener(NavigationActivity instance, int i) {
        this.mode = i;
        this.activity = instance;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.activity.onClick(v);
                return;
            default:
                this.activity.onClick(v);
        }
    }
}

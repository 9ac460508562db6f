/*
 * Focus listener that turns focus arriving on its view into a single click on the activity's home
 * view, gated by the activity's homeFocused flag.
 */
package app.navigation.listeners;

import android.view.View;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

import java.util.Objects;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final NavigationActivity activity;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        NavigationActivity navigationActivity = this.activity;
        Objects.requireNonNull(navigationActivity);
        // On gaining focus, performs the pending click on the home view once
        if (hasFocus && navigationActivity.homeFocused) {
            navigationActivity.homeView.callOnClick();
            // Clearing the flag means later focus gains do nothing until the flag is set to true
            // again.
            navigationActivity.homeFocused = false;
        }
    }

    public SearchFocusListener(NavigationActivity instance) {
        this.activity = instance;
    }
}

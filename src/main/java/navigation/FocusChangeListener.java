package navigation;

import android.view.View;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

/**
 * TV: remembers whether the home view holds the focus, so that moving on from it opens the
 * drawer (SearchFocusListener).
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final NavigationActivity activity;

    public FocusChangeListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        activity.homeFocused = hasFocus;
    }
}

/*
 * Forwards a click unchanged to the activity's own onClick, which receives the clicked view.
 */
package dialog;

import android.view.View;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

/**
 * The drawer's feedback item: forwards the click to the activity.
 */
public final class ReviewClickListener implements View.OnClickListener {
    public final NavigationActivity activity;
    public final int mode;

    public ReviewClickListener(NavigationActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // The activity only gets the view, so it must tell this item apart from its other
        // clickable views by that view.
        activity.onClick(view);
    }
}

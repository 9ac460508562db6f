/*
 * Passes view clicks on to the dashboard fragment's own click handler.
 */
package app.dashboard;

import android.view.View;

public final class ForwardClickListener implements View.OnClickListener {
    public final int type;
    public final DashboardFragment fragment;

    public ForwardClickListener(DashboardFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The type is stored, but every value takes the same path.
        switch (this.type) {
            default:
                this.fragment.onClick(view);
                return;
        }
    }
}

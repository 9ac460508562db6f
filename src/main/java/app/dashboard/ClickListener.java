package app.dashboard;

import android.view.View;

/**
 * Type 0 opens the remove-ad screen; any other type only shows a toast while the first protocol
 * option is disabled, and otherwise does nothing.
 */
public final class ClickListener implements View.OnClickListener {
    public final int type;
    public final DashboardFragment fragment;

    public ClickListener(DashboardFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.openRemoveAd();
                return;
            default:
                DashboardFragment dashboardFragment = this.fragment;
                if (!dashboardFragment.protocolRadioGroup.getChildAt(0).isEnabled()) {
                    dashboardFragment.showToast(dashboardFragment.getActivity(), "Disconnect before select");
                    return;
                }
                return;
        }
    }
}

package app.dashboard;

import android.widget.Toast;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.Objects;

import vpn.israel.R;

/**
 * Handles both the permission request result and the earned-reward callback for the dashboard.
 */
public final class RewardListener implements androidx.activity.result.b_2, OnUserEarnedRewardListener {
    public final DashboardFragment fragment;

    public RewardListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void c(Object result) {
        androidx.fragment.app.m_2 host = this.fragment;
        Boolean denied = (Boolean) result;
        int noArg = DashboardFragment.NO_ARG;
        Objects.requireNonNull(host);
        // A true result shows the permission-denied toast; false shows nothing.
        if (denied.booleanValue()) {
            Toast.makeText(host.getActivity(), R.string.vpn_permission_denied, 1).show();
        }
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        DashboardFragment dashboardFragment = this.fragment;
        if (dashboardFragment.preferencesManager.shouldShowPremiumOffer()) {
            dashboardFragment.presenter.showPremiumOffer();
        }
    }
}

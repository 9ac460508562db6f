/*
 * Serves the dashboard fragment as two callbacks. The first takes the result of the VPN permission
 * request and shows a denial toast when that result is true. The second takes the reward event
 * from a rewarded ad or the television flow and opens the premium offer for a premium user.
 */
package app.dashboard;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.Objects;

import vpn.israel.R;

public final class RewardListener implements ActivityResultCallback<Boolean>, OnUserEarnedRewardListener {
    public final DashboardFragment fragment;

    public RewardListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Boolean result) {
        Fragment host = this.fragment;
        Boolean denied = result;
        Objects.requireNonNull(host);
        // A null result would throw here when unboxed.
        if (denied.booleanValue()) {
            Toast.makeText(host.getActivity(), R.string.vpn_permission_denied, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        DashboardFragment dashboardFragment = this.fragment;
        // ActionClickListener calls this with a null item, which works because the item is never
        // read.
        if (dashboardFragment.preferencesManager.isPremium()) {
            dashboardFragment.presenter.showPremiumOffer();
        }
    }
}

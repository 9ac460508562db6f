package app.data;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import app.dashboard.DashboardFragment;
import prefs.PrefsUtils;

/**
 * The dashboard's extend-time reward: the reward time starts the reset button's cooldown, and the
 * host starts the connection's time again.
 */
public final class RewardHandler implements OnUserEarnedRewardListener {
    public final DashboardFragment fragment;
    public final int mode;

    public RewardHandler(DashboardFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        PrefsUtils.putLong(fragment.preferencesManager.sharedPreferences, "key_reward_day_milis", System.currentTimeMillis());
        if (fragment.getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) fragment.getActivity()).clearVpnNotification(true);
        }
    }
}

package rewards;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

/**
 * Marks the activity when the user earned the reward of the ad watched for a PRO server, so the
 * ad's dismiss callback (ServerAdCallback) opens that server.
 */
public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final NavigationActivity.ProDialog dialog;

    public RewardEarnedListener(NavigationActivity.ProDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        dialog.activity.pendingResume = true;
    }
}

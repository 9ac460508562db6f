package ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.valtavo.lib.App;

/**
 * Keeps a loaded rewarded ad in App.rewardedAd; a failed load counts the attempt and tries again
 * through App.loadRewardedAdDelayed, which stops after five attempts.
 */
public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final Context context;

    public RewardedLoadCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        App.rewardedAd = ad;
        App.loadAttempts = 0;
        App.isRetryPending = false;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        App.rewardedAd = null;
        App.loadAttempts++;
        App.isRetryPending = true;
        App.loadRewardedAdDelayed(context);
    }
}

// Stand-in helper for Google Mobile Ads' full-screen ads (interstitial, rewarded, app-open): loads and shows.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Runs on the main looper, where the ad SDK answers. */
    protected static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Shows the ad once: shown, then the reward (if any) to the listener, then dismissed. A second
     * show fails, as an ad is shown only once.
     */
    protected void show(Activity activity, RewardItem reward, OnUserEarnedRewardListener listener) {
        boolean again = shown;
        shown = true;
        post(() -> {
            FullScreenContentCallback callback = this.callback;
            if (again) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            if (listener != null) {
                listener.onUserEarnedReward(reward);
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}

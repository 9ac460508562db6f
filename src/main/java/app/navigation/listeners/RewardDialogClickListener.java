/*
 * Handles the pro dialog's confirm button: it hooks a full-screen callback bound to the dialog and
 * chosen server onto the shared rewarded ad, counts the reward in preferences, shows the ad with a
 * reward listener, then dismisses the dialog.
 */
package app.navigation.listeners;

import android.content.DialogInterface;

import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.naviagation.ServerAdCallback;

import java.util.Objects;

import prefs.PrefsUtils;

import rewards.RewardEarnedListener;

import prefs.AppFilter;

public final class RewardDialogClickListener implements DialogInterface.OnClickListener {
    public final NavigationActivity.ProDialog dialog;
    public final Server server;

    @Override
    public final void onClick(DialogInterface dialog, int n) {
        NavigationActivity.ProDialog rewardDialog = this.dialog;
        Server server = this.server;
        // A null dialog fails here, before the ad or any preference is touched.
        Objects.requireNonNull(rewardDialog);
        // The callback is installed before show so the ad's full-screen events reach this dialog
        // and server.
        App.rewardedAd.setFullScreenContentCallback(new ServerAdCallback(rewardDialog, server));
        AppFilter appFilter = rewardDialog.activity.appFilter;
        long currentTimeMillis = System.currentTimeMillis();
        // Increments the daily reward counter and records the time of this reward
        long rewardCount = appFilter.sharedPreferences.getLong("key_revard_this_day", 0L) + 1L;
        PrefsUtils.putLong(appFilter.sharedPreferences, "key_revard_this_day", rewardCount);
        // Example: a stored count of 2 becomes 3, saved with the current time in milliseconds.
        PrefsUtils.putLong(appFilter.sharedPreferences, "key_reward_day_milis", currentTimeMillis);
        App.rewardedAd.show(rewardDialog.activity, new RewardEarnedListener(rewardDialog));
        // Dismissal comes last, after the ad has been shown on the dialog's activity.
        rewardDialog.dismiss();
    }

    public RewardDialogClickListener(NavigationActivity.ProDialog rewardDialog, Server server) {
        this.dialog = rewardDialog;
        this.server = server;
    }
}

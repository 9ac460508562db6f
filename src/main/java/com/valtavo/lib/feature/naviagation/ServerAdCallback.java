/*
 * Reacts to a rewarded ad being closed: it clears the shared ad and schedules the next load. When
 * the activity's pendingResume flag is set, it also records the server in App as the unlocked
 * selection and opens DashboardFragment for it.
 */
package com.valtavo.lib.feature.naviagation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.dashboard.DashboardFragment;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;

import vpn.israel.R;

public final class ServerAdCallback extends FullScreenContentCallback {

    public final NavigationActivity.ProDialog proDialog;

    public final Server server;

    public ServerAdCallback(NavigationActivity.ProDialog proDialog, Server server) {
        this.proDialog = proDialog;
        this.server = server;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        App.rewardedAd = null;
        App.loadRewardedAdDelayed(proDialog.activity);
        // pendingResume is read here and always cleared at the end, so one dismissal unlocks the
        // server at most once.
        if (proDialog.activity.pendingResume) {
            final NavigationActivity activity = proDialog.activity;
            final Server selectedServer = server;
            App.selectedServerIp = selectedServer.getIp();
            App.proServerUnlocked = true;
            App.serverSelected = true;
            App.selectedServer = selectedServer;

            final String argServerIp = selectedServer.getIp();
            Bundle bundle = new Bundle();
            // DashboardFragment receives the server's IP under argument_server_ip.
            bundle.putString("argument_server_ip", argServerIp);
            final Fragment fragment = new DashboardFragment();
            fragment.setArguments(bundle);
            activity.replaceFragment(fragment);
            activity.titleView.setText(R.string.connection_title);
            // The title and the highlighted nav item are updated after the fragment swap so the
            // screen matches the connection view.
            activity.selectNavItem(activity.connectionItem);
        }
        proDialog.activity.pendingResume = false;
    }
}

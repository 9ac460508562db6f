package dialog;

import android.view.View;

import com.valtavo.lib.App;
import com.valtavo.lib.feature.banner.BannerActivity;

import app.serverlist.ServerListFragment;
import settings.SettingsFragment;
import vpn.ui.dialog.ProSelectedDialog;

/**
 * Shared click handler: mode picks the caller, and target must be that caller's type.
 */
public final class TryFreeListener implements View.OnClickListener {
	public final Object target;
	public final int mode;

	public TryFreeListener(final Object target, final int mode) {
		this.target = target;
		this.mode = mode;
	}

	@Override
	public final void onClick(final View view) {
		switch (mode) {
			case 1: // buy-code dialog: close
				((BuyCodeDialog) target).dismiss();
				return;
			case 2: // pro-check error dialog: go on with the free version
				((ErrorProDialog) target).dismiss();
				return;
			case 3: // paywall: get pro
				((BannerActivity) target).onClick(view);
				return;
			case 4: // server list: get pro
				((ServerListFragment) target).onClick(view);
				return;
			case 5: { // settings: the protocol can't change while connected
				final SettingsFragment settingsFragment = (SettingsFragment) target;
				if (App.isVpnConnected) {
					settingsFragment.showToast(settingsFragment.getActivity(), "Disconnect before select");
				}
				return;
			}
			default: // pro dialog: try the free servers, which closes it as a cancel does
				((ProSelectedDialog) target).cancel();
		}
	}
}

package dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valtavo.lib.App;
import com.valtavo.lib.feature.banner.BannerActivity;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import app.navigation.listeners.RewardDialogClickListener;
import settings.SettingsFragment;

/**
 * Shared click handler: mode picks the caller, and target must be that caller's type.
 */
public final class RewardButtonListener implements View.OnClickListener {
	public final Object target;
	public final int mode;

	public RewardButtonListener(final Object target, final int mode) {
		this.target = target;
		this.mode = mode;
	}

	@Override
	public final void onClick(final View view) {
		switch (mode) {
			case 1: { // buy-code dialog: buy a key on the payment page
				final BuyCodeDialog buyCodeDialog = (BuyCodeDialog) target;
				buyCodeDialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/payment")));
				return;
			}
			case 2: { // pro-check error dialog: write to support with the error details
				final ErrorProDialog errorProDialog = (ErrorProDialog) target;
				final Context context = errorProDialog.getContext();
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ context.getString(vpn.israel.R.string.error_email_address) });
				intent.putExtra(Intent.EXTRA_SUBJECT, context.getPackageName() + " " + App.appVersion);
				intent.putExtra(Intent.EXTRA_TEXT, errorProDialog.detailsView.getText() + "\n\n" + context.getPackageName() + " " + App.appVersion);
				final Intent selector = new Intent(Intent.ACTION_SENDTO);
				selector.setData(Uri.parse("mailto:"));
				intent.setSelector(selector);
				context.startActivity(Intent.createChooser(intent, "Send email..."));
				return;
			}
			case 3: // paywall: how to unsubscribe
				((BannerActivity) target).onClick(view);
				return;
			case 5: // settings: the default-server row
				((SettingsFragment) target).onClick(view);
				return;
			default: { // pro dialog: watch a rewarded ad for the PRO server
				final NavigationActivity.ProDialog proDialog = (NavigationActivity.ProDialog) target;
				new RewardDialogClickListener(proDialog, proDialog.server).onClick(proDialog, 0);
			}
		}
	}
}

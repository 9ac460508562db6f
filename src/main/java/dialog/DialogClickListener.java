/*
 * Dispatches clicks by action id, each id paired with one target type: 0 opens the payment page
 * from the code dialog, and 1 dismisses an ErrorAppDialog. Id 2 emails a request for manual
 * settings, 3 opens the app's store page from the rate dialog, and 4 warns in settings while the
 * VPN is connected. Every other id forwards the click to RateUsDialog. A target of the wrong type
 * throws ClassCastException on the click.
 */
package dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.valtavo.lib.App;

import settings.SettingsFragment;
import vpn.ui.dialog.RateUsDialog;

import java.util.Objects;

public final class DialogClickListener implements View.OnClickListener
{
	public final Object target;
	public final int actionId;

	public DialogClickListener(final Object target, final int actionId) {
		this.actionId = actionId;
		this.target = target;
	}

	public final void onClick(final View view) {
		switch (actionId) {
			case 0: {
				final CodeActivationDialog codeActivationDialog = (CodeActivationDialog)target;
				Objects.requireNonNull(codeActivationDialog);
				codeActivationDialog.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://app.example/payment")));
				return;
			}
			case 1: {
				final ErrorAppDialog errorAppDialog = (ErrorAppDialog)target;
				errorAppDialog.dismiss();
				return;
			}
			case 2: {
				final ManualConfigDialog manualConfigDialog = (ManualConfigDialog)target;
				Objects.requireNonNull(manualConfigDialog);
				// ACTION_SEND carries the recipient, subject and body. The mailto selector limits
				// the chooser to apps that handle email, and the extras still come from this
				// intent.
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ manualConfigDialog.getContext().getString(vpn.israel.R.string.error_email_address) });
				intent.putExtra(Intent.EXTRA_SUBJECT, "MANUAL SETTINGS " + manualConfigDialog.getContext().getPackageName() + " " + App.appVersion);
				// The body holds the package name, App.appVersion, the dialog's configText and
				// App.diagnosticInfo, each on the lines laid out here.
				intent.putExtra(Intent.EXTRA_TEXT, "Please provide data for manual configuration.\n\n" + manualConfigDialog.getContext().getPackageName() + " " + App.appVersion + " " + manualConfigDialog.configText + "\n" + App.diagnosticInfo);
				final Intent selector = new Intent(Intent.ACTION_SENDTO);
				selector.setData(Uri.parse("mailto:"));
				intent.setSelector(selector);
				manualConfigDialog.getContext().startActivity(Intent.createChooser(intent, "Send email..."));
				// The dialog closes right after the chooser starts, whether or not the mail is
				// sent.
				manualConfigDialog.dismiss();
				return;
			}
			case 3: {
				final RateUsDialog rateDialog = (RateUsDialog)target;
				Objects.requireNonNull(rateDialog);
				final Uri marketUri = Uri.parse("market://details?id=" + rateDialog.getContext().getPackageName());
				// NO_HISTORY keeps the store screen off the back stack. MULTIPLE_TASK, together
				// with NEW_DOCUMENT on API 21 and above, opens it as a separate task.
				final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				}
				try {
					rateDialog.getContext().startActivity(marketIntent);
				}
				catch (ActivityNotFoundException ex) {
					// When no app handles the market scheme, the web page for the same package is
					// opened instead; this second start is not guarded.
					rateDialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder().append("http://play.google.com/store/apps/details?id=").append(rateDialog.getContext().getPackageName()).toString())));
				}
				return;
			}
			case 4: {
				final SettingsFragment settingsFragment = (SettingsFragment)target;
				Objects.requireNonNull(settingsFragment);
				// When the VPN is not connected this click does nothing.
				if (App.isVpnConnected) {
					settingsFragment.showToast(settingsFragment.getActivity(), "Disconnect before select");
				}
				return;
			}
			default: {
				((RateUsDialog)target).onClick(view);
				return;
			}
		}
	}
}

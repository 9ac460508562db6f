/*
 * Dispatches clicks by action id, each id paired with one target type. Id 0 sends the typed code
 * to the navigation presenter, and 1 emails an error report and marks its title as reported. Id 2
 * decodes a manual server URL, saves it and restarts through the splash screen. Id 3 saves the
 * per-app VPN filter, 4 dismisses the rate dialog, and any other id opens the unsubscribe page
 * from a pro dialog. A target of the wrong type throws ClassCastException on the click.
 */
package dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavo.lib.App;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.splash.SplashActivity;

import app.data.ServerEntryAdapter;
import app.filter.FilterAppsFragment;
import vpn.ui.dialog.RateUsDialog;
import navigation.CodeRouter;
import com.google.gson.Gson;
import vpn.ui.dialog.ProSelectedDialog;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class ErrorClickListener implements View.OnClickListener
{
	public final Object target;
	public final int actionId;

	public ErrorClickListener(final Object target, final int actionId) {
		this.actionId = actionId;
		this.target = target;
	}

	public final void onClick(final View view) {
		switch (actionId) {
			case 0: {
				final CodeActivationDialog codeActivationDialog = (CodeActivationDialog)target;
				((NavigationActivity)((CodeRouter)codeActivationDialog.presenter).activity).presenter.activateCode(codeActivationDialog.codeInput.getText().toString());
				return;
			}
			case 1: {
				final ErrorAppDialog errorAppDialog = (ErrorAppDialog)target;
				Objects.requireNonNull(errorAppDialog);
				final StringBuilder sb = new StringBuilder();
				// If the details view cannot be read, the report still goes out, with a body that
				// starts with the blank lines.
				try {
					sb.append(((TextView)errorAppDialog.findViewById(vpn.israel.R.id.detailsTv)).getText().toString());
				}
				catch (Exception ex) {}
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ errorAppDialog.getContext().getString(vpn.israel.R.string.error_email_address) });
				intent.putExtra(Intent.EXTRA_SUBJECT, errorAppDialog.getContext().getPackageName() + " " + App.appVersion + " Error #" + errorAppDialog.errorCode);
				intent.putExtra(Intent.EXTRA_TEXT, sb + "\n\n" + errorAppDialog.getContext().getPackageName() + " " + App.appVersion + "\n" + App.diagnosticInfo);
				// The title is recorded before the chooser opens, so it counts as reported even if
				// no mail is sent.
				errorAppDialog.appFilter.addReportedError(String.valueOf(errorAppDialog.titleView.getText()));
				final Intent selector = new Intent(Intent.ACTION_SENDTO);
				selector.setData(Uri.parse("mailto:"));
				intent.setSelector(selector);
				errorAppDialog.getContext().startActivity(Intent.createChooser(intent, "Send email..."));
				// Throws NullPointerException when reportListener is unset.
				Objects.requireNonNull((ServerEntryAdapter)errorAppDialog.reportListener);
				// Disables and dims the report button now that this title is in the reported set.
				errorAppDialog.refreshReportButton();
				return;
			}
			case 2: {
				final ManualConfigDialog manualConfigDialog = (ManualConfigDialog)target;
				Objects.requireNonNull(manualConfigDialog);
				String url = null;
				// The input must be Base64 text of a URL. Malformed Base64 leaves url null and ends
				// in the error toast.
				try {
					// The input must be Base64 text. Malformed input leaves url null, and decoded
					// text that URLUtil rejects also ends in the error toast.
					url = new String(Base64.decode(manualConfigDialog.codeInput.getText().toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
				}
				catch (Exception ex) {}
				if (url != null && URLUtil.isValidUrl(url)) {
					final SplashActivity splashActivity = (SplashActivity)((host.ConnectionHost)manualConfigDialog.connectionHost).activity;
					// commit writes synchronously, so the URL is stored before the process exits
					// below.
					splashActivity.getSharedPreferences("servers_preference", Context.MODE_PRIVATE).edit().putString("key_reserve_url_manual", url).commit();
					// Resets the splash retry count and the repository's last URL to the new
					// address.
					splashActivity.attemptCount = 0;
					splashActivity.repository.setLastUrl(url);
					final Intent splashIntent = new Intent(splashActivity, SplashActivity.class);
					splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// A new splash task starts, and System.exit ends the current process, so the
					// app comes back up with the manual URL.
					splashActivity.startActivity(splashIntent);
					System.exit(0);
					manualConfigDialog.dismiss();
				}
				else {
					Toast.makeText(manualConfigDialog.getContext(), "Code verification error.", Toast.LENGTH_LONG).show();
				}
				return;
			}
			case 3: {
				final FilterAppsFragment filterAppsFragment = (FilterAppsFragment)target;
				// Only a fragment flagged as changed is saved; otherwise the no_changes toast is
				// shown.
				if (filterAppsFragment.changed) {
					final Context context = filterAppsFragment.getActivity();
					final Gson filterSerializer = new Gson();
					final SharedPreferences sharedPreferences = context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE);
					// The filter is stored twice: as Gson JSON of filteredApps and as the
					// adapter's joined unselected names, each committed synchronously.
					sharedPreferences.edit().putString("key_vpn_filter", filterSerializer.toJson(filterAppsFragment.adapter.filteredApps)).commit();
					sharedPreferences.edit().putString("key_vpn_filter_ss", filterAppsFragment.adapter.joinUnselectedNames()).commit();
					// When key_this_package is missing, the lookup uses "" and checks whether that
					// appears in the app list; without a match, key_package_off is set to false.
					if (!filterAppsFragment.adapter.filteredApps.getApps().contains(sharedPreferences.getString("key_this_package", ""))) {
						sharedPreferences.edit().putBoolean("key_package_off", false).apply();
					}
					Toast.makeText(filterAppsFragment.getActivity(), filterAppsFragment.getResources().getString(vpn.israel.R.string.changes_applied), Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(filterAppsFragment.getActivity(), filterAppsFragment.getResources().getString(vpn.israel.R.string.no_changes), Toast.LENGTH_SHORT).show();
				}
				return;
			}
			case 4: {
				final RateUsDialog rateDialog = (RateUsDialog)target;
				rateDialog.dismiss();
				return;
			}
			default: {
				final ProSelectedDialog proSelectedDialog = (ProSelectedDialog)target;
				Objects.requireNonNull(proSelectedDialog);
				final NavigationActivity.ProDialog proDialog = (NavigationActivity.ProDialog)proSelectedDialog;
				proDialog.dismiss();
				final Intent unsubscribeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(proDialog.activity.getString(vpn.israel.R.string.how_to_unsubscribe_url)));
				proDialog.activity.startActivity(unsubscribeIntent);
				return;
			}
		}
	}
}

/*
 * Routes a click to one of several screens, chosen by the action id fixed at construction. The
 * target is cast to the type that id expects, so a mismatched pair throws ClassCastException only
 * when the click happens. Id 0 activates a code purchase and closes the dialog, 1 records a
 * reported error and rechecks a purchase, and 2 and 3 forward the click to a banner activity or
 * the remove-ad fragment. Every other id opens the remove-ad screen from a pro dialog.
 */
package dialog;

import android.os.Handler;
import android.view.View;

import com.valtavo.lib.App;
import com.valtavo.lib.feature.banner.BannerActivity;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import app.dashboard.DashboardFragment;
import app.removead.RemoveAdFragment;
import vpn.ui.dialog.ProSelectedDialog;
import app.data.ToggleHolder;
import data.DispatchingCallback;

import java.util.Objects;

public final class     ActionClickListener implements View.OnClickListener
{
	public final Object target;
	public final int actionId;

	public ActionClickListener(final Object target, final int actionId) {
		this.actionId = actionId;
		this.target = target;
	}

	public final void onClick(final View view) {
		switch (actionId) {
			case 0: {
				final BuyCodeDialog buyCodeDialog = (BuyCodeDialog)target;
				if (buyCodeDialog.listener != null) {
					buyCodeDialog.listener.onActivate();
				}
				buyCodeDialog.dismiss();
				return;
			}
			case 1: {
				final ErrorProDialog errorProDialog = (ErrorProDialog)target;
				// The details text is saved as reported before the dismiss, so the next
				// ErrorProDialog showing the same text starts with check-again disabled.
				errorProDialog.appFilter.addReportedError(String.valueOf(errorProDialog.detailsView.getText()));
				errorProDialog.dismiss();
				if (errorProDialog.checkAgainListener != null) {
					// The check-again listener must be a ToggleHolder whose fragment is a
					// DashboardFragment; its stored value is unboxed as the Boolean flag passed
					// with the last purchase.
					final ToggleHolder toggleHolder = (ToggleHolder)errorProDialog.checkAgainListener;
					((DashboardFragment)toggleHolder.fragment).presenter.onPurchaseResult(App.lastPurchase, (Boolean)toggleHolder.value);
				}
				return;
			}
			case 2: {
				((BannerActivity)target).onClick(view);
				return;
			}
			case 3: {
				((RemoveAdFragment)target).onClick(view);
				return;
			}
			// Any id outside 0 to 3 lands here, so a new action needs its own case above.
			default: {
				final ProSelectedDialog proSelectedDialog = (ProSelectedDialog)target;
				final int defaultFlag = ProSelectedDialog.DEFAULT_FLAG;
				Objects.requireNonNull(proSelectedDialog);
				final NavigationActivity.ProDialog proDialog = (NavigationActivity.ProDialog)proSelectedDialog;
				final RemoveAdFragment removeAdFragment = new RemoveAdFragment();
				final Integer currentItem = NavigationActivity.exitDialogCode;
				proDialog.activity.replaceFragment(removeAdFragment);
				proDialog.activity.titleView.setText(vpn.israel.R.string.remove_ad_upper);
				proDialog.activity.selectNavItem(proDialog.activity.removeAdItem);
				// The callback with code 6 is posted to run 400 ms later instead of now, so it
				// runs after this handler and the fragment replacement call have returned.
				new Handler().postDelayed((Runnable)new DispatchingCallback(removeAdFragment, 6), 400L);
				proDialog.dismiss();
				return;
			}
		}
	}
}

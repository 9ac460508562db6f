/*
 * Bottom-aligned, non-cancelable dialog for a pro-status error, with contact-support, check-again
 * and free-version buttons. Check-again and free-version appear only when their listeners were set
 * before the dialog is shown. Check-again goes through ActionClickListener 1, which records the
 * details text as reported and reruns the purchase result on the dashboard. Once that text is in
 * AppFilter's reported set, check-again starts disabled the next time the dialog is built.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import prefs.AppFilter;

public final class ErrorProDialog extends Dialog
{
	public final static int DEFAULT_FLAG = 0;
	public TextView detailsView;
	public AppCompatButton freeVersionButton;
	public AppCompatButton checkAgainButton;
	public AppCompatButton contactSupportButton;
	public ContactSupportListener contactSupportListener;
	public FreeVersionListener freeVersionListener;
	/**
	 * When set, this must be a ToggleHolder wrapping a DashboardFragment, because
	 * ActionClickListener casts it that way.
	 */
	public CheckAgainListener checkAgainListener;
	public AppFilter appFilter;

	public ErrorProDialog(final Context context, final AppFilter appFilter) {
		super(context);
		this.appFilter = appFilter;
	}

	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(vpn.israel.R.layout.dialog_error_pro);
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		final TextView textView = this.findViewById(vpn.israel.R.id.titleTv);
		this.detailsView = this.findViewById(vpn.israel.R.id.detailsTv);
		this.freeVersionButton = this.findViewById(vpn.israel.R.id.freeVersionBtn);
		this.checkAgainButton = this.findViewById(vpn.israel.R.id.checkAgainBtn);

		this.contactSupportButton = this.findViewById(vpn.israel.R.id.contactSupportBtn);

		this.contactSupportButton.setVisibility((this.contactSupportButton != null) ? View.VISIBLE : View.GONE);
		this.contactSupportButton.setOnClickListener(new RewardButtonListener(this, 2));

		// Visibility depends on the listener field at onCreate time, so setting it later has no
		// effect on an already-created dialog.
		this.checkAgainButton.setVisibility((this.checkAgainListener != null) ? View.VISIBLE : View.GONE);
		this.checkAgainButton.setOnClickListener(new ActionClickListener(this, 1));

		this.freeVersionButton.setVisibility((this.freeVersionListener != null) ? View.VISIBLE : View.GONE);
		this.freeVersionButton.setOnClickListener(new TryFreeListener(this, 2));

		// Uses the details text as it reads when onCreate runs. An exact match in the reported set
		// disables the button and dims it to 0.4 alpha.
		final boolean canCheckAgain = !this.appFilter.getReportedErrors().contains(((TextView)this.findViewById(vpn.israel.R.id.detailsTv)).getText().toString());
		this.checkAgainButton.setEnabled(canCheckAgain);
		this.checkAgainButton.setAlpha(canCheckAgain ? 1.0f : 0.4f);
		this.setCancelable(false);
	}

	public interface FreeVersionListener
	{
	}

	public interface CheckAgainListener
	{
	}

	public interface ContactSupportListener
	{

	}
}

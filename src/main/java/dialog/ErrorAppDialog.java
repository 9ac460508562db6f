/*
 * Bottom-aligned, non-cancelable error dialog. Callers set errorCode, title, details and the three
 * listeners before it is shown, because onCreate reads them once to choose the text and which
 * buttons appear. A nonzero code gives a numbered title and a message from ErrorMessages plus a
 * support-contact line, and a supplied title or details replaces that text. ErrorClickListener 1
 * records the shown title in AppFilter and calls refreshReportButton, so the same title cannot be
 * reported twice.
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

public final class ErrorAppDialog extends Dialog
{
	public final static int DEFAULT_FLAG = 0;
	public AppFilter appFilter;
	/**
	 * 0 means no code; the text then comes only from title, details or the layout.
	 */
	public int errorCode;
	public String title;
	public TextView titleView;
	public String details;
	public TextView detailsView;
	public AppCompatButton reportButton;
	public AppCompatButton skipButton;
	public AppCompatButton restartButton;
	public AppCompatButton manualButton;
	public RestartListener restartListener;
	public ManualListener manualListener;
	public ReportListener reportListener;

	public ErrorAppDialog(final Context context, final AppFilter appFilter) {
		super(context);
		this.appFilter = appFilter;
	}

	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(vpn.israel.R.layout.dialog_error_app);
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		this.titleView = this.findViewById(vpn.israel.R.id.titleTv);
		this.detailsView = this.findViewById(vpn.israel.R.id.detailsTv);
		this.reportButton = this.findViewById(vpn.israel.R.id.reportBtn);
		this.skipButton = this.findViewById(vpn.israel.R.id.skipBtn);
		this.restartButton = this.findViewById(vpn.israel.R.id.restartBtn);
		this.manualButton = this.findViewById(vpn.israel.R.id.manualBtn);
		// For errorCode 5 the title becomes the error_2 string followed by " #5", and the details
		// become the message for 5, a newline and the contact line with the support address.
		if (errorCode != 0) {
			titleView.setText(this.getContext().getString(vpn.israel.R.string.error_2) + " #" + errorCode);
			detailsView.setText(ErrorMessages.forCode(this.getContext(), errorCode) + "\n" + this.getContext().getString(vpn.israel.R.string.error_contact_support, new Object[] { this.getContext().getString(vpn.israel.R.string.error_email_address) }));
		}
		// These checks come after the code branch so that caller text overrides the generated
		// text.
		if (title != null) {
			titleView.setText(title);
		}
		if (details != null) {
			detailsView.setText(details);
		}
		this.reportButton.setVisibility((reportListener != null) ? View.VISIBLE : View.GONE);
		this.reportButton.setOnClickListener(new ErrorClickListener(this, 1));
		// Skip is always hidden here; its DialogClickListener 1 would only dismiss.
		this.skipButton.setVisibility(View.GONE);
		this.skipButton.setOnClickListener(new DialogClickListener(this, 1));
		this.restartButton.setVisibility((restartListener != null) ? View.VISIBLE : View.GONE);
		this.restartButton.setOnClickListener(new IdClickListener(this, 2));
		this.manualButton.setVisibility((manualListener != null) ? View.VISIBLE : View.GONE);
		this.manualButton.setOnClickListener(new ManualClickListener(this, 1));
		this.refreshReportButton();
		this.setCancelable(false);
	}

	// Reporting is disabled once this error title has already been reported
	public final void refreshReportButton() {
		// Reads the title from the view rather than the title field, so it matches whatever title
		// is on screen. An exact match in AppFilter's reported set disables the button and dims it
		// to 0.4 alpha.
		final boolean canReport = !this.appFilter.getReportedErrors().contains(((TextView)this.findViewById(vpn.israel.R.id.titleTv)).getText().toString());
		this.reportButton.setEnabled(canReport);
		this.reportButton.setAlpha(canReport ? 1.0f : 0.4f);
	}

	public interface ManualListener
	{
	}

	public interface ReportListener
	{
	}

	public interface RestartListener
	{
		void restart();
	}
}

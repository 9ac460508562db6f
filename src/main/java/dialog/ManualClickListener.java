package dialog;

import android.view.View;

/** The app error dialog's manual-settings button (shown only with a manualListener): opens the manual configuration. */
public final class ManualClickListener implements View.OnClickListener {
	public final ErrorAppDialog dialog;
	public final int actionId;

	public ManualClickListener(final ErrorAppDialog dialog, final int actionId) {
		this.dialog = dialog;
		this.actionId = actionId;
	}

	public final void onClick(final View view) {
		new ManualConfigDialog(dialog.getContext(), dialog.manualListener, dialog.titleView.getText().toString()).show();
		dialog.dismiss();
	}
}

package dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/**
 * 1: pastes the clipboard's text into the activation code field. 2: the app error dialog's
 * restart button: closes the dialog and restarts the app.
 */
public final class IdClickListener implements View.OnClickListener {
	public final Object target;
	public final int actionId;

	public IdClickListener(final Object target, final int actionId) {
		this.target = target;
		this.actionId = actionId;
	}

	public final void onClick(final View view) {
		if (actionId == 1) {
			final CodeActivationDialog dialog = (CodeActivationDialog)target;
			final ClipData clip = ((ClipboardManager)dialog.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
			if (clip != null && clip.getItemCount() > 0) {
				dialog.codeInput.setText(clip.getItemAt(0).coerceToText(dialog.getContext()).toString().trim());
			}
			return;
		}
		final ErrorAppDialog dialog = (ErrorAppDialog)target;
		dialog.dismiss();
		dialog.restartListener.restart();
	}
}

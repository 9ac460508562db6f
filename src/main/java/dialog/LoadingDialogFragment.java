/*
 * Non-cancelable loading dialog that shows a single string resource. The text id starts as the
 * loading string, onCreate replaces it with the "text" argument when there is one, and
 * onViewCreated puts it in the label. onCreateDialog removes the title bar, and onStart then
 * stretches the window to full width, makes it transparent, dims what lies behind to 0.51 and
 * centers it.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Objects;

public class LoadingDialogFragment extends DialogFragment
{
	public int textResId;

	public LoadingDialogFragment() {
		super();
		this.textResId = vpn.israel.R.string.loading;
	}

	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		try {
			// Without arguments, getArguments returns null; the exception is caught and the
			// default text stays.
			textResId = this.getArguments().getInt("text", vpn.israel.R.string.loading);
		}
		catch (Exception ex) {}
	}

	public final Dialog onCreateDialog(final Bundle bundle) {
		final Dialog dialog = super.onCreateDialog(bundle);
		final Window window = dialog.getWindow();
		Objects.requireNonNull(window);
		// The platform only accepts requestFeature before the window's content is set, so it is
		// done here on the fresh dialog.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		return dialog;
	}

	public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
		return layoutInflater.inflate(vpn.israel.R.layout.dialog_loading, viewGroup);
	}

	public final void onStart() {
		// Exceptions from super.onStart are printed, and the window setup below still runs.
		try {
			super.onStart();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		final Dialog dialog = this.getDialog();
		if (dialog != null && dialog.getWindow() != null) {
			try {
				final Window window = dialog.getWindow();
				final WindowManager.LayoutParams attributes = window.getAttributes();
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				// 0.51 dims the screen behind the dialog about halfway; 0 would leave it undimmed
				// and 1 fully dark.
				attributes.dimAmount = 0.51f;
				window.setAttributes(attributes);
				window.setGravity(Gravity.CENTER);
				window.setBackgroundDrawableResource(android.R.color.transparent);
				dialog.setCancelable(false);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public final void onViewCreated(final View view, final Bundle bundle) {
		super.onViewCreated(view, bundle);
		((TextView)view.findViewById(vpn.israel.R.id.tvLoading)).setText(textResId);
	}
}

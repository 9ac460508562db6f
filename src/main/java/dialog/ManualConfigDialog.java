/*
 * Builds its own layout in code when created: an input field above an OK button and an "E-mail"
 * button, stacked vertically. Each button's listener receives this dialog. The host object and the
 * text passed to the constructor are kept unchanged in public fields.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Manual server configuration: the user pastes a code (a Base64 server URL) or asks support for
 * one by e-mail. Its buttons are ErrorClickListener and DialogClickListener, id 2.
 */
public final class ManualConfigDialog extends Dialog {
	public final static int DEFAULT_FLAG = 0;
	public final Object connectionHost;
	public final String configText;
	/**
	 * Null until onCreate runs, and onCreate runs on the first show(), so nothing may read this
	 * field before the dialog has been shown.
	 */
	public EditText codeInput;

	public ManualConfigDialog(final Context context, final Object connectionHost, final String configText) {
		super(context);
		this.connectionHost = connectionHost;
		this.configText = configText;
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		final LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		codeInput = new EditText(getContext());
		content.addView(codeInput);
		final Button submitButton = new Button(getContext());
		submitButton.setText(android.R.string.ok);
		// The listener gets the whole dialog, so it can reach codeInput and both constructor
		// values through this dialog.
		submitButton.setOnClickListener(new ErrorClickListener(this, 2));
		content.addView(submitButton);
		final Button requestButton = new Button(getContext());
		requestButton.setText("E-mail");
		requestButton.setOnClickListener(new DialogClickListener(this, 2));
		content.addView(requestButton);
		setContentView(content);
	}
}

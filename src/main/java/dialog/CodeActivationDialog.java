/*
 * Bottom sheet where the user types an activation code, with buttons to activate, to open a
 * payment page, and an extra action on the past view. The activate button is enabled only while
 * the input holds exactly six characters. Pressing it sends the text through ErrorClickListener id
 * 0, which reaches the navigation presenter through the presenter field, so presenter must be set
 * to a CodeRouter before any click. onCreate binds every view first, then wires the listeners,
 * then fills and capitalizes the feature labels, and ends by focusing the code input.
 */
package dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.google.gson.Gson;

public final class CodeActivationDialog extends BottomSheetDialog
{
	public final static int DEFAULT_FLAG = 0;
	public TextView errorView;
	/**
	 * The caller must assign this. ErrorClickListener casts it to CodeRouter when activate is
	 * clicked, so a null value or another type fails at that moment.
	 */
	public ActivationPresenter presenter;
	public ActivationRouter router;
	public AppCompatButton activateButton;
	public AppCompatButton buyButton;
	public TextView pastView;
	public EditText codeInput;
	public TextView privateServersView;
	public TextView noCountDownView;
	public TextView noAdView;
	public TextView worldwideView;

	public CodeActivationDialog(final Context context) {
		super(context);
	}

	/**
	 * Rewrites the text with its first character upper-case and the rest lower-case. A null view
	 * is skipped, but empty text throws StringIndexOutOfBoundsException.
	 */
	public final void capitalizeView(final TextView textView) {
		if (textView != null) {
			final String string = textView.getText().toString();
			textView.setText(String.format("%s%s", new Object[] { string.substring(0, 1).toUpperCase(), string.substring(1).toLowerCase() }));
		}
	}

	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);

		this.requestWindowFeature(1);
		this.setContentView(vpn.israel.R.layout.dialog_code_activation);
		this.getWindow().setLayout(-1, -2);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.activateButton = (AppCompatButton)this.findViewById(vpn.israel.R.id.activateBtn);
		this.buyButton = (AppCompatButton)this.findViewById(vpn.israel.R.id.buyBtn);
		this.pastView = (TextView)this.findViewById(vpn.israel.R.id.past);
		this.errorView = (TextView)this.findViewById(vpn.israel.R.id.textError);
		this.privateServersView = (TextView)this.findViewById(vpn.israel.R.id.privateServersTv);
		this.noCountDownView = (TextView)this.findViewById(vpn.israel.R.id.noCountDownTv);
		this.noAdView = (TextView)this.findViewById(vpn.israel.R.id.noAdTv);
		this.worldwideView = (TextView)this.findViewById(vpn.israel.R.id.worldwideTv);
		this.codeInput = (EditText)this.findViewById(vpn.israel.R.id.editTextCode);

		// The watcher is attached only when the input view exists.
		if (this.codeInput != null) {
			// The activate button is enabled only for a complete six-character code
			this.codeInput.addTextChangedListener((TextWatcher)new TextWatcher() {
				public final void afterTextChanged(final Editable editable) {
					// Both callbacks apply the same rule, so pasting "ABC123" enables the button,
					// and deleting one character disables it again.
					if (editable.toString().length() == 6) {
						CodeActivationDialog.this.activateButton.setEnabled(true);
					}
					else {
						CodeActivationDialog.this.activateButton.setEnabled(false);
					}
				}

				public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
				}

				public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
					if (charSequence.toString().length() == 6) {
						CodeActivationDialog.this.activateButton.setEnabled(true);
					}
					else {
						CodeActivationDialog.this.activateButton.setEnabled(false);
					}
				}
			});
		}
		// Each click uses a shared listener class selected by id: ErrorClickListener 0 activates
		// the code, DialogClickListener 0 opens the payment page, and IdClickListener 1 handles
		// the past view.
		this.activateButton.setOnClickListener(new ErrorClickListener(this, 0));
		this.buyButton.setOnClickListener(new DialogClickListener(this, 0));
		this.pastView.setOnClickListener(new IdClickListener(this, 1));
		final Context context = this.getContext();
		final Gson filterSerializer = new Gson();

		final SharedPreferences sharedPreferences = (context).getSharedPreferences("preference_setting", 0);
		// The formatted count text is lower-cased first, and capitalizeView then raises only its
		// first character. Whatever case the resource uses, only the first letter ends up
		// upper-case.
		this.privateServersView.setText(String.format(this.getContext().getString(vpn.israel.R.string.private_servers), sharedPreferences.getInt("key_servers_count", 0)).toLowerCase());
		this.capitalizeView(this.privateServersView);
		this.capitalizeView(this.noCountDownView);
		this.capitalizeView(this.noAdView);
		this.capitalizeView(this.worldwideView);
		this.codeInput.requestFocus();
	}

	public interface ActivationPresenter
	{
	}

	public interface ActivationRouter
	{
	}
}

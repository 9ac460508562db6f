/*
 * Shows a non-cancelable dialog that offers to buy or activate a code, filling its feature labels
 * from resources and the saved server count. The activate button goes through ActionClickListener
 * id 0, which calls the OnActivateListener if one was given and then dismisses. The buy and close
 * buttons use RewardButtonListener and TryFreeListener. capitalize gives each label one leading
 * capital.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;

public final class BuyCodeDialog extends Dialog
{
	public final static int DEFAULT_FLAG = 0;
	public OnActivateListener listener;

	public BuyCodeDialog(final Context context, final OnActivateListener listener) {
		super(context);
		this.listener = listener;
	}

	/**
	 * Upper-cases the first character and lower-cases the rest, so "pRIVATE servers" becomes
	 * "Private servers"; an empty string throws StringIndexOutOfBoundsException.
	 */
	public final String capitalize(final String s) {
		final String string = s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
		return string;
	}

	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(1);
		this.setContentView(vpn.israel.R.layout.dialog_code_buy);
		this.getWindow().setLayout(-1, -2);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.getWindow().getAttributes().gravity = 17;
		this.findViewById(vpn.israel.R.id.fragment_remove_buy_key_button).setOnClickListener(new RewardButtonListener(this, 1));
		final Context context = this.getContext();
		final Gson filterSerializer = new Gson();
		// key_servers_count defaults to 0 when it was never saved, so the label then shows a count
		// of 0.
		final SharedPreferences sharedPreferences = ((Context)context).getSharedPreferences("preference_setting", 0);
		((TextView)this.findViewById(vpn.israel.R.id.fragment_remove_add_two_server_text)).setText(this.capitalize(String.format(this.getContext().getString(vpn.israel.R.string.private_servers), sharedPreferences.getInt("key_servers_count", 0))));
		this.findViewById(vpn.israel.R.id.fragment_remove_activate_key_button).setOnClickListener(new ActionClickListener(this, 0));
		this.findViewById(vpn.israel.R.id.close_btn).setOnClickListener(new TryFreeListener(this, 1));
		// All three label rewrites share one try, so a failure on one label leaves the labels
		// after it unchanged.
		try {
			((TextView)this.findViewById(vpn.israel.R.id.fragment_remove_add_no_countdown_text)).setText(this.capitalize(((TextView)this.findViewById(vpn.israel.R.id.fragment_remove_add_no_countdown_text)).getText().toString()));
			((TextView)this.findViewById(vpn.israel.R.id.fragment_remove_add_no_ad_text)).setText(this.capitalize(((TextView)this.findViewById(vpn.israel.R.id.fragment_remove_add_no_ad_text)).getText().toString()));
			((TextView)this.findViewById(vpn.israel.R.id.fragment_remove_add_worldwide_text)).setText(this.capitalize(((TextView)this.findViewById(vpn.israel.R.id.fragment_remove_add_worldwide_text)).getText().toString()));
		}
		catch (Exception ex2) {}
		// Back and outside touches do not close the dialog; only the wired buttons do.
		this.setCancelable(false);
	}

	@FunctionalInterface
	public interface OnActivateListener
	{
		void onActivate();
	}
}

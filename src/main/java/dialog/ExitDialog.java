/*
 * Builds an AlertDialog whose body is a vertical column holding a "don't show again" checkbox and,
 * when given, a native ad. The yes button reports to the Listener, while no just closes the
 * dialog. The caller decides what confirming means and how a never-show choice is stored.
 */
package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import vpn.israel.R;

/**
 * Asks before leaving the app (exit) or before disconnecting, with a "don't show again" box and,
 * for a free user, the preloaded native ad.
 */
public final class ExitDialog extends AlertDialog {

    public final Listener listener;
    public final CheckBox neverShowBox;

    public ExitDialog(Context context, boolean pro, Boolean exit, NativeAd nativeAd, Listener listener) {
        super(context);
        this.listener = listener;
        setMessage(context.getString(exit ? R.string.exit_message : R.string.disconnect_message));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        neverShowBox = new CheckBox(context);
        neverShowBox.setText(R.string.dont_show_again);
        content.addView(neverShowBox);
        // Pro users never see the ad, and a null ad adds nothing.
        if (!pro && nativeAd != null) {
            // Inflated against content with attachToRoot false so it gets LinearLayout params,
            // then added by hand.
            View adLayout = LayoutInflater.from(context).inflate(R.layout.view_native_ads_small, content, false);
            NativeAdView adView = adLayout.findViewById(R.id.nativeAd);
            adView.setNativeAd(nativeAd);
            content.addView(adLayout);
        }
        setView(content);
        setButton(BUTTON_POSITIVE, context.getString(R.string.yes_caps), (d, which) -> {
            // The never-show choice is reported before onConfirm, so it is recorded before the
            // confirmed action runs.
            if (neverShowBox.isChecked()) listener.onNeverShow();
            listener.onConfirm();
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.no_caps), (d, which) -> dismiss());
    }

    public interface Listener {
        void onConfirm();

        void onNeverShow();
    }
}

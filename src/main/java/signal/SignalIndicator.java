package signal;

import android.widget.ImageView;

import com.valtavo.lib.data.pojo.Signal;

import vpn.israel.R;

/**
 * Shows a server's signal level as one of three bars icons; tablets take the sw600 variants.
 */
public final class SignalIndicator {
    public static void show(ImageView imageView, Signal signal, boolean isTablet) {
        int id;
        if (signal == Signal.LOW) {
            id = isTablet ? R.drawable.ic_signal_low_sw600 : R.drawable.ic_signal_low;
        } else if (signal == Signal.MEDIUM) {
            id = isTablet ? R.drawable.ic_signal_medium_sw600 : R.drawable.ic_signal_medium;
        } else {
            id = isTablet ? R.drawable.ic_signal_high_sw600 : R.drawable.ic_signal_high;
        }
        imageView.setImageResource(id);
    }
}

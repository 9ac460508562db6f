package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * The long toast that the screens show on API 25 (N_MR1) for the have-pro message.
 */
public final class SafeToast {
    public static Toast makeText(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_LONG);
    }
}

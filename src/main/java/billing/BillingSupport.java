package billing;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Play Billing needs the Play Store app; without it, codes are sold outside the store.
 */
public final class BillingSupport {
    public static boolean isSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Serves as a Play services OnFailureListener that logs the failure message, with an extra test
 * for nonzero Integers. onError and onResponse return without acting on their argument.
 */
package app.data;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.tasks.OnFailureListener;
import com.valtavo.lib.feature.splash.SplashActivity;


public final class TypeAdapterSet implements OnFailureListener {
    public static final TypeAdapterSet MODE_0 = new TypeAdapterSet(0);
    public static final TypeAdapterSet MODE_1 = new TypeAdapterSet(1);
    public static final TypeAdapterSet MODE_2 = new TypeAdapterSet(2);
    public static final TypeAdapterSet MODE_3 = new TypeAdapterSet(3);
    public static final TypeAdapterSet MODE_4 = new TypeAdapterSet(4);
    public static final TypeAdapterSet MODE_5 = new TypeAdapterSet(5);
    public static final TypeAdapterSet MODE_6 = new TypeAdapterSet(6);
    public static final TypeAdapterSet MODE_7 = new TypeAdapterSet(7);
    public final int mode;

    public TypeAdapterSet(int i) {
        this.mode = i;
    }

    public final void onError(Exception exc) {
    }

    public final void onResponse(BillingResult result) {
        int i = SplashActivity.DEFAULT_FLAG;
    }

    @Override
    public final void onFailure(Exception exc) {
        // getLocalizedMessage may return null, which StringBuilder appends as the text null, so
        // the log line still appears.
        Log.e("DashboardFragment", new StringBuilder("openReview: ").append(exc.getLocalizedMessage()).toString());
    }

    public final boolean test(Object obj) {
        // Nonzero means true: 0 gives false, while -1 or 7 give true. A null argument throws on
        // unboxing.
        return ((Integer) obj).intValue() != 0;
    }
}

// Stand-in for Google Mobile Ads' MobileAds: the SDK start; the stand-in needs no set-up.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    public static void initialize(Context context) {
    }
}

/*
 * Holds one shared ZzeImpl, built with a null argument: a keeps the built instance, b is a
 * volatile copy that starts as the same object, and zza returns b.
 */
package com.google.android.gms.internal.stats;

import statsimpl.ZzeImpl;

public final class zzh {
    public static final ZzeImpl a;
    public static volatile ZzeImpl b;

    static {
        ZzeImpl defaultValue = new ZzeImpl((Object) null);
        a = defaultValue;
        b = defaultValue;
    }

    public static zze zza() {
        return b;
    }
}

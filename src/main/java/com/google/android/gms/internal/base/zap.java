/*
 * Holds one shared ZamImpl, built with a null argument: a keeps the built instance, b is a
 * volatile copy that starts as the same object, and zaa returns b.
 */
package com.google.android.gms.internal.base;

import baseimpl.ZamImpl;

public final class zap {
    public static final ZamImpl a;
    public static volatile ZamImpl b;

    static {
        ZamImpl defaultValue = new ZamImpl(null);
        a = defaultValue;
        b = defaultValue;
    }

    public static zam zaa() {
        return b;
    }
}

package com.google.android.gms.internal.stats;

import closing.CloseableBase;

/**
 * Extends CloseableBase and overrides close and finalize; the finalize override does nothing.
 */
public final class zzd extends CloseableBase {

    @Override
    public final void close() {
        throw null;
    }

    @Override
    public final void finalize() {
    }
}

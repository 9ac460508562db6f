// Stand-in for Firebase Crashlytics' CrashlyticsCore: here only the holder of the data-collection setting (no reports are made).
package com.google.firebase.crashlytics.internal.common;

public final class CrashlyticsCore {
    public final DataCollectionArbiter dataCollectionArbiter;

    public CrashlyticsCore(DataCollectionArbiter dataCollectionArbiter) {
        this.dataCollectionArbiter = dataCollectionArbiter;
    }
}

// Stand-in for Firebase Crashlytics' DataCollectionArbiter: whether crash data may be collected, kept in preferences, and a task resolved while it may.
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

public final class DataCollectionArbiter {
    static final String KEY = "firebase_crashlytics_collection_enabled";

    public final SharedPreferences sharedPreferences;
    public final FirebaseApp firebaseApp;
    public final Object taskLock = new Object();
    public TaskCompletionSource<Void> dataCollectionEnabledTask = new TaskCompletionSource<>();
    public boolean taskResolved;
    public boolean setInManifest;
    public Boolean crashlyticsDataCollectionEnabled;

    public DataCollectionArbiter(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
        Context context = firebaseApp.getApplicationContext();
        sharedPreferences = context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE);
        crashlyticsDataCollectionEnabled = sharedPreferences.contains(KEY)
                ? Boolean.valueOf(sharedPreferences.getBoolean(KEY, true)) : readManifestSetting(context);
        // The task is resolved only here, at construction; the real arbiter also has
        // setCrashlyticsDataCollectionEnabled, which stores the choice in these preferences and
        // resolves the task once collection becomes enabled.
        if (isAutomaticDataCollectionEnabled()) {
            dataCollectionEnabledTask.trySetResult(null);
            taskResolved = true;
        }
    }

    /** The application's meta-data setting, or null when the manifest has none. */
    public Boolean readManifestSetting(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData == null || !metaData.containsKey(KEY)) {
                return null;
            }
            setInManifest = true;
            return metaData.getBoolean(KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The explicit setting, else FirebaseApp's default. */
    public boolean isAutomaticDataCollectionEnabled() {
        return crashlyticsDataCollectionEnabled != null ? crashlyticsDataCollectionEnabled : firebaseApp.isDataCollectionDefaultEnabled();
    }
}

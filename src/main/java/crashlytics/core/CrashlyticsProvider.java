/*
 * Wraps the Crashlytics core so the app can look it up from the default Firebase app and switch
 * data collection on. Turning collection on writes the choice into the arbiter's fields and shared
 * preferences under the arbiter lock. Then, under the task lock, it completes or resets the task
 * that waits for collection.
 */
package crashlytics.core;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter;

import java.util.Objects;

public final class CrashlyticsProvider {
    public final CrashlyticsCore controller;

    public CrashlyticsProvider(CrashlyticsCore controller) {
        this.controller = controller;
    }

    /**
     * Reads the component from the default FirebaseApp; a missing component throws
     * NullPointerException with the given message.
     */
    public static CrashlyticsProvider getInstance() {
        CrashlyticsProvider provider = FirebaseApp.getInstance().get(CrashlyticsProvider.class);
        Objects.requireNonNull(provider, "FirebaseCrashlytics component is not present.");
        return provider;
    }

    public final void applyCollectionEnabled() {
        // The value is fixed at TRUE, so every enabled != null test below passes and the
        // manifest-read and remove branches do not run.
        Boolean enabled = Boolean.TRUE;
        DataCollectionArbiter dataCollection = this.controller.dataCollectionArbiter;
        // Holding the arbiter's monitor keeps the field writes and the preference write together
        // relative to other code that locks it.
        synchronized (dataCollection) {
            if (enabled != null) {
                dataCollection.setInManifest = false;
            }
            if (enabled != null) {
                dataCollection.crashlyticsDataCollectionEnabled = enabled;
            } else {
                FirebaseApp app = dataCollection.firebaseApp;
                app.getApplicationContext();
                dataCollection.crashlyticsDataCollectionEnabled = dataCollection.readManifestSetting(app.getApplicationContext());
            }
            // The choice is saved under firebase_crashlytics_collection_enabled; apply writes it
            // in the background without blocking.
            SharedPreferences.Editor editor = dataCollection.sharedPreferences.edit();
            if (enabled != null) {
                editor.putBoolean("firebase_crashlytics_collection_enabled", enabled.booleanValue());
            } else {
                editor.remove("firebase_crashlytics_collection_enabled");
            }
            editor.apply();
            // The taskResolved flag keeps trySetResult to one call per source; if collection turns
            // off, a new pending source replaces the completed one.
            synchronized (dataCollection.taskLock) {
                if (dataCollection.isAutomaticDataCollectionEnabled()) {
                    if (!dataCollection.taskResolved) {
                        dataCollection.dataCollectionEnabledTask.trySetResult(null);
                        dataCollection.taskResolved = true;
                    }
                } else if (dataCollection.taskResolved) {
                    dataCollection.dataCollectionEnabledTask = new TaskCompletionSource();
                    dataCollection.taskResolved = false;
                }
            }
        }
    }
}

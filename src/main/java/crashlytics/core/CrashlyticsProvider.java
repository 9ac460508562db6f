package crashlytics.core;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.TaskCompletionSource;

import g7.d0;
import g7.y_2;

import java.util.Objects;

import t6.e_2;

public final class CrashlyticsProvider {
    public final y_2 controller;

    public CrashlyticsProvider(y_2 controller) {
        this.controller = controller;
    }

    /**
     * Throws NullPointerException with this message when no instance is registered for the class.
     */
    public static CrashlyticsProvider getInstance() {
        CrashlyticsProvider provider = e_2.c().b(CrashlyticsProvider.class);
        Objects.requireNonNull(provider, "FirebaseCrashlytics component is not present.");
        return provider;
    }

    /**
     * Records collection as enabled in memory and under "firebase_crashlytics_collection_enabled"
     * in SharedPreferences, then updates the task source under the inner lock.
     */
    public final void applyCollectionEnabled() {
        Boolean enabled = Boolean.TRUE;
        d0 dataCollection = this.controller.b;
        synchronized (dataCollection) {
            if (enabled != null) {
                dataCollection.f = false;
            }
            if (enabled != null) {
                dataCollection.g = enabled;
            } else {
                e_2 app = dataCollection.b;
                app.a();
                dataCollection.g = dataCollection.a(app.a);
            }
            SharedPreferences.Editor editor = dataCollection.a.edit();
            if (enabled != null) {
                editor.putBoolean("firebase_crashlytics_collection_enabled", enabled.booleanValue());
            } else {
                editor.remove("firebase_crashlytics_collection_enabled");
            }
            // apply() writes to disk asynchronously and reports no failure.
            editor.apply();
            // The e flag keeps trySetResult to one call per source; if b() turns false, a new
            // pending source replaces the completed one.
            synchronized (dataCollection.c) {
                if (dataCollection.b()) {
                    if (!dataCollection.e) {
                        dataCollection.d.trySetResult(null);
                        dataCollection.e = true;
                    }
                } else if (dataCollection.e) {
                    dataCollection.d = new TaskCompletionSource();
                    dataCollection.e = false;
                }
            }
        }
    }
}

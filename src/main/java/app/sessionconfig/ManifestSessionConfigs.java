/*
 * Reads session settings once from the app's manifest meta-data and serves them through
 * SessionConfigSource. Each getter returns null when its key is absent, so callers can tell an
 * unset value from false or zero. refresh has nothing to reload.
 */
package app.sessionconfig;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.l_2;

import async.Completion;

import duration.SpanUnit;
import duration.TimeSpan;

import results.NoResult;

public final class ManifestSessionConfigs implements SessionConfigSource {

    public final Bundle metadata;

    public ManifestSessionConfigs(Context context) {
        try {
            // An app without meta-data gets a null bundle; swapping in Bundle.EMPTY lets every
            // getter skip a null check.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            if (bundle == null) {
                bundle = Bundle.EMPTY;
            }
            this.metadata = bundle;
        } catch (Throwable th) {
            // The helper throws before returning, so this throw only tells the compiler the
            // constructor ends here; the failure reaches the caller unwrapped.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final Boolean isSessionEnabled() {
        return this.metadata.containsKey("firebase_sessions_enabled") ? Boolean.valueOf(this.metadata.getBoolean("firebase_sessions_enabled")) : null;
    }

    @Override
    public final Double getSessionSamplingRate() {
        return this.metadata.containsKey("firebase_sessions_sampling_rate") ? Double.valueOf(this.metadata.getDouble("firebase_sessions_sampling_rate")) : null;
    }

    @Override
    public final TimeSpan getSessionRestartTimeout() {
        TimeSpan sessionRestartTimeout = null;
        if (this.metadata.containsKey("firebase_sessions_sessions_restart_timeout")) {
            // The manifest integer is passed on with SpanUnit.SECONDS, so it is read as a count of
            // seconds.
            long restartTimeout = l_2.G(this.metadata.getInt("firebase_sessions_sessions_restart_timeout"), SpanUnit.SECONDS);

            sessionRestartTimeout = new TimeSpan(restartTimeout);
        }
        return sessionRestartTimeout;
    }

    @Override
    public final Object refresh(Completion<? super NoResult> continuation) {
        // Returns NoResult.INSTANCE at once without touching continuation.
        return NoResult.INSTANCE;
    }

    // Rethrows the original exception, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

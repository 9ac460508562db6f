/*
 * Receives analytics messages and logs each one when verbose Crashlytics logging is on. Named
 * events are then routed, with their parameters, to one of two listeners depending on the event's
 * origin. Messages without a name are only logged.
 */
package crashlytics.core;

import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

public final class AnalyticsListener implements x6.a_2.b_2 {
    public e7.b_2 clxListener;
    public e7.b_2 defaultListener;

    public final void a(int id, Bundle bundle) {
        String format = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", new Object[]{Integer.valueOf(id), bundle});
        // Level 2 is Log.VERBOSE, so the formatted text is only written when verbose logging is
        // enabled for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", format, null);
        }
        String name = bundle.getString("name");
        if (name != null) {
            Bundle params = bundle.getBundle("params");
            if (params == null) {
                // A missing params bundle is replaced with an empty one, so the origin lookup and
                // the listener call still work.
                params = new Bundle();
            }
            // Events whose origin is "clx" go to the dedicated listener.
            e7.b_2 listener = "clx".equals(params.getString("_o")) ? this.clxListener : this.defaultListener;
            // If the chosen listener is unset, the event is dropped.
            if (listener != null) {
                listener.b(name, params);
            }
        }
    }
}

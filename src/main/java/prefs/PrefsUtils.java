/*
 * Writes one long value to the given preferences file through apply, without waiting for the disk
 * write.
 */
package prefs;

import android.content.SharedPreferences;

public final class PrefsUtils {

    public static void putLong(SharedPreferences sharedPreferences, String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }
}

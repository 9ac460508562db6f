package security;

import android.content.Context;
import android.util.Base64;

/** Keeps the app's key in its own preferences file. */
public final class KeyStorage {

    public static void save(Context context, String key) {
        context.getSharedPreferences("key_storage", Context.MODE_PRIVATE).edit().putString("key", key).apply();
    }

    public static void init(Context context, byte[] key) {
        save(context, Base64.encodeToString(key, Base64.NO_WRAP));
    }
}

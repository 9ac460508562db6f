package crypto;

import android.content.Context;

/**
 * Placeholder. The app's server can send server configs in a hidden form (AdSettings conf_e 1);
 * that form is not decoded here, and this returns the text unchanged. The API stand-in serves
 * plain configs (conf_e 0), so this is not reached.
 */
public final class ConfigDecoder {

    public static String decode(String config, Context context) {
        return config;
    }
}

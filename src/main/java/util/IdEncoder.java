package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the advertising id for storage as a URL-safe Base64 string without padding.
 */
public final class IdEncoder {
    public static String encode(String id) {
        return Base64.encodeToString(id.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}

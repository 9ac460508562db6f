package config;

/**
 * The built-in fallback API addresses, as ReserveUrls JSON ({"urls":[...]}). None are built in
 * here: the reserve list and the custom URL (prefs.UrlConfig) choose the server.
 */
public final class ReserveConfig {

    public static String fallbackUrlsJson = "";
}

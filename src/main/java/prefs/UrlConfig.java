package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The API server's address and the server list state, in the "servers_preference" file. The base
 * URL is the last URL the app switched to, else the custom URL (key_reserve_url_manual: the one
 * the manual settings dialog and the start command write), else a placeholder that resolves
 * nowhere, so a setting always chooses the server.
 */
public final class UrlConfig {

    public final Context context;
    public final SharedPreferences sharedPreferences;

    public UrlConfig(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences("servers_preference", Context.MODE_PRIVATE);
    }

    public final String getCustomUrl() {
        return sharedPreferences.getString("key_reserve_url_manual", "");
    }

    public final String getBaseUrl() {
        String customUrl = getCustomUrl();
        return sharedPreferences.getString("key_last_url", customUrl.isEmpty() ? "https://api.example/api/" : customUrl);
    }

    public final int getSubscriptionStatus() {
        return sharedPreferences.getInt("key_subscription_status_new", 0);
    }

    /** When the server list of a protocol was last downloaded. */
    public final long getUpdateTime(boolean ss) {
        return sharedPreferences.getLong(ss ? "key_last_load_time_ss" : "key_last_load_time", 0L);
    }

    public final void setUpdateTime(long time, boolean ss) {
        sharedPreferences.edit().putLong(ss ? "key_last_load_time_ss" : "key_last_load_time", time).apply();
    }

    /** The selected protocol: 0 OpenVPN, 1 the ss protocol. */
    public final int getMode() {
        return context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getInt("key_selected_protocol", 0);
    }

    /** Marks both server lists as old, so the next listing downloads them again. */
    public final void refresh() {
        setUpdateTime(0L, false);
        setUpdateTime(0L, true);
    }
}

package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.FilteredApps;
import com.valtavo.lib.data.pojo.Server;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings in the "preference_setting" file: the cached AdSettings, the protocol, the
 * server list options, the default server, the activation ids and the reported errors. Protocol
 * 0 is OpenVPN (the default mode), 1 the ss protocol.
 */
public final class AppFilter {

    public final SharedPreferences sharedPreferences;
    public final Gson gson;

    public AppFilter(Context context, Gson gson) {
        this.sharedPreferences = context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE);
        this.gson = gson;
    }

    public final void setUid(String uid) {
        sharedPreferences.edit().putString("key_uid", uid).apply();
    }

    public final void setAppId(String appId) {
        sharedPreferences.edit().putString("key_app_id", appId).apply();
    }

    /** Stores the settings as JSON, stamped with the time they were saved. */
    public final void saveSettings(AdSettings adSettings) {
        adSettings.setStartTime(System.currentTimeMillis());
        sharedPreferences.edit().putString("key_ad_setting", gson.toJson(adSettings)).apply();
    }

    /** The cached settings, or null before the first download. */
    public final AdSettings getAdSettings() {
        String json = sharedPreferences.getString("key_ad_setting", "");
        return json.isEmpty() ? null : gson.fromJson(json, AdSettings.class);
    }

    /** When the cached settings were saved, 0 if there are none. */
    public final long getSettingsTime() {
        AdSettings adSettings = getAdSettings();
        return adSettings == null ? 0L : adSettings.getStartTime();
    }

    public final int getTab() {
        return sharedPreferences.getInt("key_selected_protocol", 0);
    }

    public final void setTab(int protocol) {
        sharedPreferences.edit().putInt("key_selected_protocol", protocol).apply();
    }

    public final boolean isDefaultMode() {
        return getTab() == 0;
    }

    /** The API path infix of the protocol: "" for OpenVPN, "ss" for the other one. */
    public final String getMode() {
        return isDefaultMode() ? "" : "ss";
    }

    public final Server getDefaultServer() {
        String json = sharedPreferences.getString("key_default_server", "");
        return json.isEmpty() ? null : gson.fromJson(json, Server.class);
    }

    /** The protocol that was selected when the default server was chosen is kept with it. */
    public final void setDefaultServer(Server server) {
        sharedPreferences.edit().putString("key_default_server", gson.toJson(server))
                .putInt("key_default_server_tab", getTab()).apply();
    }

    public final int getDefaultServerTab() {
        return sharedPreferences.getInt("key_default_server_tab", 0);
    }

    public final void setAction(String action) {
        sharedPreferences.edit().putString("key_action", action).apply();
    }

    public final long getLastPingTime() {
        return sharedPreferences.getLong(isDefaultMode() ? "key_ping_time" : "key_ping_time_ss", 0L);
    }

    public final void setLastPingTime(long time) {
        sharedPreferences.edit().putLong(isDefaultMode() ? "key_ping_time" : "key_ping_time_ss", time).apply();
    }

    public final boolean isSortByPing() {
        return sharedPreferences.getBoolean("key_sort_by_ping", true);
    }

    public final boolean isGroupByCountry() {
        return sharedPreferences.getBoolean("key_group_by_coutry", false);
    }

    public final boolean isPingServer() {
        return sharedPreferences.getBoolean("key_ping_server", false);
    }

    public final boolean isFindMinClients() {
        return sharedPreferences.getBoolean("key_find_min_clients_server", false);
    }

    public final boolean isEng() {
        return sharedPreferences.getBoolean("key_eng", false);
    }

    public final int getThemeMode() {
        return sharedPreferences.getInt("key_theme_mode", 0);
    }

    public final void setThemeMode(int themeMode) {
        sharedPreferences.edit().putInt("key_theme_mode", themeMode).apply();
    }

    public final boolean isTransparentBars() {
        return sharedPreferences.getBoolean("key_transparent_bars", false);
    }

    public final long getLastRewardTime() {
        return sharedPreferences.getLong("key_reward_day_milis", 0L);
    }

    /** The server's pro_for_pro setting: premium offers are on. */
    public final boolean isPremium() {
        AdSettings adSettings = getAdSettings();
        return adSettings != null && adSettings.getProForPro() == 1;
    }

    /** The apps kept out of the OpenVPN tunnel, never null. */
    public final FilteredApps getFilter() {
        String json = sharedPreferences.getString("key_vpn_filter", "");
        FilteredApps filteredApps = json.isEmpty() ? new FilteredApps() : gson.fromJson(json, FilteredApps.class);
        if (filteredApps.getApps() == null) filteredApps.setApps(new HashSet<>());
        return filteredApps;
    }

    public final Set<String> getReportedErrors() {
        return sharedPreferences.getStringSet("key_reported_errors", new HashSet<>());
    }

    public final void addReportedError(String error) {
        Set<String> errors = new HashSet<>(getReportedErrors());
        errors.add(error);
        sharedPreferences.edit().putStringSet("key_reported_errors", errors).apply();
    }
}

package config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import screen.ScreenUtils;

/**
 * Keeps the interface language the user chose in the settings (English UI) across configuration
 * changes of the application, and applies the stored theme at the start.
 */
public final class ConfigHelper {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Application application;
        public Class<? extends Activity> homeActivity;

        public void register(Application application, Class<? extends Activity> homeActivity) {
            this.application = application;
            this.homeActivity = homeActivity;
            refresh();
            // The theme the settings stored: 1 light, 2 dark, 0 follows the system.
            int themeMode = application.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getInt("key_theme_mode", 0);
            AppCompatDelegate.setDefaultNightMode(themeMode == 0 ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : themeMode);
        }

        public void refresh() {
            if (application != null && application.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("key_eng", false)) {
                ScreenUtils.applyEnglishLocale(application);
            }
        }
    }
}

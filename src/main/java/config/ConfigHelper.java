package config;

import android.app.Activity;
import android.app.Application;

import screen.ScreenUtils;

/**
 * Keeps the interface language the user chose in the settings (English UI) across configuration
 * changes of the application.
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
        }

        public void refresh() {
            if (application != null && application.getSharedPreferences("preference_setting", 0).getBoolean("key_eng", false)) {
                ScreenUtils.applyEnglishLocale(application);
            }
        }
    }
}

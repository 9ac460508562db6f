package update;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;

import java.util.concurrent.TimeUnit;

import screen.ScreenUtils;

/**
 * Small helpers for activity start-up and day counting.
 */
public final class CommonUtils {
    /**
     * Applies the English interface when the settings ask for it; runs before the activity's
     * views are created.
     */
    public static void setupActivity(Activity activity) {
        if (activity.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("key_eng", false)) {
            ScreenUtils.applyEnglishLocale(activity);
        }
    }

    /**
     * True once at least the given number of whole days have passed since the given time.
     */
    public static boolean isDaysPassed(long since, int days) {
        return System.currentTimeMillis() - since >= TimeUnit.DAYS.toMillis(days);
    }

    /**
     * True when the given time falls on an earlier day than today.
     */
    public static boolean isNewDay(long time) {
        return !DateUtils.isToday(time) && time < System.currentTimeMillis();
    }
}

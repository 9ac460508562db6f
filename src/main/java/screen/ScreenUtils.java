package screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Window and display helpers shared by the activities.
 */
public final class ScreenUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Devices of 600dp and wider take the sw600 drawables.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Lets the content draw under translucent status and navigation bars.
     */
    public static void applyTransparentBars(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Switches the activity's resources to English, whatever the device language is.
     */
    @SuppressWarnings("deprecation")
    public static void applyEnglishLocale(Context context) {
        Locale.setDefault(Locale.ENGLISH);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(Locale.ENGLISH);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}

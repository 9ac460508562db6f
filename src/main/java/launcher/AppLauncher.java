package launcher;

import android.content.Context;
import android.content.Intent;

import com.valtavo.lib.feature.splash.SplashActivity;

/** Starts the app again from its launcher activity, on a fresh task. */
public final class AppLauncher {

    public static void relaunch(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}

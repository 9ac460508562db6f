/*
 * Application startup that sets per-build config values, starts Firebase, gives non-main processes
 * their own WebView data directory, and then injects dependencies through the Dagger-built
 * component. onCreate runs the superclass setup, then initConfig, Firebase, the WebView suffix,
 * and injection last.
 */
package vpn.israel;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.google.firebase.FirebaseApp;
import com.valtavo.lib.App;
import app.di.AppComponent;
import app.di.DaggerAppComponent;

public class MyApp extends App {

    public MyApp() {
        this.delayMillis = 0L;
        // 10800000 ms is 3 hours.
        this.intervalMillis = 10800000L;
    }

    @Override
    public final String findProcessName(App app) {
        // Matches the current pid against the running processes; if none matches, the method
        // returns null.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (runningAppProcessInfo.pid == android.os.Process.myPid()) {
                return runningAppProcessInfo.processName;
            }
        }
        return null;
    }

    @Override
    public final void initConfig() {
        countryCode = "il";
        appVersion = "3.134";
        featureEnabled = true;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;

        initConfig();
        FirebaseApp.initializeApp(this);
        // Application.getProcessName only exists from API 28 (P), so older devices skip the
        // WebView suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            // Secondary processes need their own WebView data directory
            try {
                if (!this.getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Throwable unused) {

            }
        }
        AppComponent.Builder builder = DaggerAppComponent.builder();
        builder.application(this);
        // Runs last, so injection happens after config and Firebase are ready.
        builder.build().initInjectors(this);
    }
}

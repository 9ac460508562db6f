package core;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;
import com.valtavo.lib.App;

/**
 * Application base: the per-build settings a flavour fills in initConfig().
 */
public abstract class BaseApplication extends Application {
    public long delayMillis;
    public long intervalMillis;
    public static String countryCode = "";
    public static boolean featureEnabled;

    /**
     * Firebase and Picasso are started first, by the application itself rather than by their
     * content providers: the application's own start-up already asks Firebase for components.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadyStarted) {
            // Picasso keeps one instance per process; a later start in the same process keeps it.
        }
    }

    public String findProcessName(App app) {
        return app.getProcessName(app);
    }

    public void initConfig() {
    }
}

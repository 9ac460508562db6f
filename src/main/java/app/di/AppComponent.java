package app.di;

import android.app.Application;

import com.valtavo.lib.App;

/**
 * The application's dependency graph: it fills the application's activity and service injectors.
 */
public interface AppComponent {
    void initInjectors(App app);

    interface Builder {
        Builder application(Application application);

        AppComponent build();
    }
}

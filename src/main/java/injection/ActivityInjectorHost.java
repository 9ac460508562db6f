/*
 * Gives access to the injector that activities are injected with.
 */
package injection;

import android.app.Activity;

import dagger.android.AndroidInjector;

public interface ActivityInjectorHost {
    AndroidInjector<Activity> activityInjector();
}

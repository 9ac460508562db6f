/*
 * Gives access to the injector that services are injected with.
 */
package injection;

import android.app.Service;

import dagger.android.AndroidInjector;

public interface ServiceInjectorHost {
    AndroidInjector<Service> serviceInjector();
}

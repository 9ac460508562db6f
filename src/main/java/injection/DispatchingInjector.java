/*
 * Looks up an injector factory by the exact runtime class of the instance, then builds an injector
 * for that instance and runs it.
 */
package injection;

import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;

/**
 * Injects an instance with the injector that the factory bound to its class builds.
 */
public final class DispatchingInjector<T> implements AndroidInjector<T> {
    public final Map<Class<?>, Provider<AndroidInjector.Factory<Object>>> factories;

    public DispatchingInjector(Map<Class<?>, Provider<AndroidInjector.Factory<Object>>> factories) {
        this.factories = factories;
    }

    @Override
    public final void inject(T instance) {
        // The lookup uses the exact class, so a subclass of a bound class finds no factory.
        Provider<AndroidInjector.Factory<Object>> factory = factories.get(instance.getClass());
        if (factory == null) {
            // A class with no binding fails here instead of being left without injection.
            throw new IllegalArgumentException("No injector factory bound for " + instance.getClass().getName());
        }
        // Each call builds a new injector from the factory, and that injector injects the same
        // instance it was created for.
        factory.get().create(instance).inject(instance);
    }
}

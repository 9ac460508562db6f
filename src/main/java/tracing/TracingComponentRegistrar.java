/*
 * Returns the registrar's components with each named one rebuilt around a TracingProvider, so each
 * creation of those components is wrapped in an Android trace section; unnamed ones pass through
 * unchanged.
 */
package tracing;

import a7.c_2;
import a7.g_2;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public final class TracingComponentRegistrar implements g_2 {

    @Override
    public final List<c_2<?>> a(ComponentRegistrar registrar) {
        List<c_2<?>> components = new ArrayList<>();
        for (c_2<?> component : registrar.getComponents()) {
            String name = component.a;
            if (name != null) {
                // rebuild the named component with a factory that traces its creation
                TracingProvider provider = new TracingProvider(name, component);
                // All other fields are copied as they are; the provider keeps the old component
                // and calls its f.
                component = new c_2<>(name, component.b, component.c, component.d, component.e, provider, component.g);
            }
            components.add(component);
        }
        return components;
    }
}

/*
 * Produces a text list of library versions. The set given at construction is joined once and
 * cached, and each call to a() appends whatever versions the registry holds at that moment.
 */
package crashlytics.version;

import crashlytics.version.c_2;
import crashlytics.version.d_2;
import crashlytics.version.g_2;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionsProvider implements g_2 {
    public final String libraryInfo;
    public final c_2 registry;

    public LibraryVersionsProvider(Set<d_2> versions, c_2 registry) {
        this.libraryInfo = joinLibraries(versions);
        this.registry = registry;
    }

    /**
     * Each entry becomes name/version, with one space between entries and none at the end. In the
     * set's iteration order, {lib/1, sdk/2} gives "lib/1 sdk/2"; an empty set gives an empty
     * result.
     */
    public static String joinLibraries(Set<d_2> versions) {
        StringBuilder builder = new StringBuilder();
        Iterator<d_2> iterator = versions.iterator();
        while (iterator.hasNext()) {
            d_2 libraryVersion = iterator.next();
            builder.append(libraryVersion.a());
            builder.append('/');
            builder.append(libraryVersion.b());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public final String a() {
        c_2 registry = this.registry;
        Set registered;
        // The registry's set is read under the set's own lock.
        synchronized ((Set) registry.g) {
            registered = Collections.unmodifiableSet((Set) registry.g);
        }
        // With nothing registered the cached text is returned unchanged. Otherwise a space and the
        // registered entries follow it; for example, cached "lib/1" and registered {ext/3} give
        // "lib/1 ext/3".
        if (registered.isEmpty()) {
            return this.libraryInfo;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(this.libraryInfo);
        builder.append(' ');
        c_2 registryAgain = this.registry;
        Set registeredAgain;
        synchronized ((Set) registryAgain.g) {
            registeredAgain = Collections.unmodifiableSet((Set) registryAgain.g);
        }
        builder.append(joinLibraries(registeredAgain));
        return builder.toString();
    }
}

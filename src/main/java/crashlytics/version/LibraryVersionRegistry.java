/*
 * Builds components that publish library versions as d_2 values. The version comes either from a
 * fixed name and version or from a name plus an extractor that reads the version from the Context.
 */
package crashlytics.version;

import a7.m_2;

import android.content.Context;

import crashlytics.version.d_2;

public final class LibraryVersionRegistry {

    public interface NameExtractor<T> {
        String extract(T value);
    }

    public static a7.c_2<?> createExtractorComponent(String name, NameExtractor<Context> extractor) {
        a7.c_2.b_2 builder = a7.c_2.c(d_2.class);
        builder.e = 1;
        // The Context dependency is declared so the container can supply it to
        // LibraryVersionComponent.
        builder.a(m_2.d(Context.class));
        builder.f = new LibraryVersionComponent(name, extractor);
        return builder.b();
    }

    public static a7.c_2<?> createVersionComponent(String libraryName, String version) {
        // The version object is built here, so null arguments fail when the component is created
        // rather than when it is used.
        LibraryVersion libraryVersion = new LibraryVersion(libraryName, version);
        a7.c_2.b_2 builder = a7.c_2.c(d_2.class);
        builder.e = 1;
        builder.f = new a7.b_2(libraryVersion);
        return builder.b();
    }
}

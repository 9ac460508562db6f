/*
 * A component factory that builds a LibraryVersion from a fixed name and a version read from the
 * app Context. The Context comes from the container, which is cast to w_2.
 */
package crashlytics.version;

import a7.w_2;

import android.content.Context;

public final class LibraryVersionComponent implements a7.f {
    public final String name;
    public final LibraryVersionRegistry.NameExtractor versionExtractor;

    public LibraryVersionComponent(String name, LibraryVersionRegistry.NameExtractor versionExtractor) {
        this.name = name;
        this.versionExtractor = versionExtractor;
    }

    @Override
    public final Object a(a7.d_2 container) {
        String name = this.name;
        // If the extractor returns null, the LibraryVersion constructor throws with the message
        // "Null version".
        return new LibraryVersion(name, this.versionExtractor.extract((Context) ((w_2) container).a(Context.class)));
    }
}

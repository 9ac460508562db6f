/*
 * Holds a library name and version as an immutable value, with equality, hashing and a text form
 * based on both strings. Equality accepts any d_2 whose a() and b() results match, not only this
 * class.
 */
package crashlytics.version;

import crashlytics.version.d_2;

import java.util.Objects;

import javax.annotation.Nonnull;

public final class LibraryVersion extends d_2 {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        // Both values are checked before being stored, so a null fails at construction with a
        // message naming the field.
        Objects.requireNonNull(libraryName, "Null libraryName");
        this.libraryName = libraryName;
        Objects.requireNonNull(version, "Null version");
        this.version = version;
    }

    @Override
    @Nonnull
    public final String a() {
        return this.libraryName;
    }

    @Override
    @Nonnull
    public final String b() {
        return this.version;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof d_2) {
            d_2 other = (d_2) obj;
            if (!this.libraryName.equals(other.a()) || !this.version.equals(other.b())) {
                equal = false;
            }
            return equal;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each hash is mixed with 1000003, and int overflow wraps. With a name hash of 0 and a
        // version hash of 5: 1000003 * 1000003 wraps to -721379959, and XOR with 5 gives
        // -721379956.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = android.support.v4.media.c_2.a("LibraryVersion{libraryName=");
        builder.append(this.libraryName);
        builder.append(", version=");
        return androidx.activity.e_2.i(builder, this.version, "}");
    }
}

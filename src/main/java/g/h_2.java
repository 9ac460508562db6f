/*
 * Saved-state provider that returns a new empty Bundle, but only after checking that the owner's
 * A0() result is not null.
 */
package g;

import android.os.Bundle;

import java.util.Objects;

public final class h_2 implements v1.b_2.b_3 {
    public final j_2 a;

    public h_2(j_2 owner) {
        this.a = owner;
    }

    @Override
    public final Bundle a() {
        Bundle bundle = new Bundle();
        Objects.requireNonNull(this.a.A0());
        return bundle;
    }
}

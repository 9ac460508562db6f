/*
 * Hands back its stored Value from apply and ignores the argument, so every call yields that same
 * object.
 */
package app.data;

import observables.Value;
import reactive.Function2;

public final class ConstantSupplier implements Function2 {
    public final Value value;

    public ConstantSupplier(Value value) {
        this.value = value;
    }

    @Override
    public final Object apply(Object obj) {
        return this.value;
    }
}

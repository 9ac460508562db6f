package com.valtavo.lib.data.local.converter;

import com.valtavo.lib.data.pojo.Signal;

/**
 * Room type converter: a Signal is stored as its name, and null stays null.
 */
public final class SignalConverter {

    public static String fromObject(Signal signal) {
        return signal == null ? null : signal.name();
    }

    public static Signal fromString(String value) {
        return value == null ? null : Signal.valueOf(value);
    }
}

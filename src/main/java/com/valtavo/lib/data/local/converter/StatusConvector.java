package com.valtavo.lib.data.local.converter;

import com.valtavo.lib.data.pojo.Status;

/**
 * Room type converter: a Status is stored as its name, and null stays null.
 */
public final class StatusConvector {

    public static String fromObject(Status status) {
        return status == null ? null : status.name();
    }

    public static Status fromString(String value) {
        return value == null ? null : Status.valueOf(value);
    }
}

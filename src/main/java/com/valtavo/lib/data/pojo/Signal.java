package com.valtavo.lib.data.pojo;

/**
 * Signal level of a server; stored by name in the servers table.
 */
public enum Signal {
    LOW, MEDIUM, HIGH
}

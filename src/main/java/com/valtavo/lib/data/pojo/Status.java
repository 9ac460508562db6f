package com.valtavo.lib.data.pojo;

/**
 * Whether a server is open to every user or to paying users only; stored by name in the servers
 * table.
 */
public enum Status {
    FREE, PRO
}

package com.valtavo.lib.data.local;

import app.server.db.ServerDao;

import app.data.a0_2;

/**
 * Exposes only the servers DAO; VpnDB_Impl builds it lazily, once per instance.
 */
public abstract class VpnDB extends a0_2 {
    public abstract ServerDao serverDao();
}

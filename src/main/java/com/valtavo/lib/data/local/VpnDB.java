/*
 * Declares the Room database, whose single accessor returns the ServerDao.
 */
package com.valtavo.lib.data.local;

import app.server.db.ServerDao;

import androidx.room.RoomDatabase;

public abstract class VpnDB extends RoomDatabase {
    public abstract ServerDao serverDao();
}

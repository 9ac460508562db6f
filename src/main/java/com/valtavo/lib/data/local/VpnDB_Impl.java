package com.valtavo.lib.data.local;

import android.content.Context;

import androidx.room.InvalidationTracker;

import app.server.db.ServerDao;
import app.server.db.ServerDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.data.a0_2;
import app.data.b0_2;
import app.data.j_2;

public final class VpnDB_Impl extends VpnDB {
    /**
     * Volatile so the unlocked read in serverDao sees an instance fully built by another thread.
     */
    public volatile ServerDaoImpl _serverDaoImpl;

    // Builds the SQLite open helper for schema version 12 of the servers table.
    @Override
    public final w1.c_2 e(j_2 configuration) {
        final b0_2 _openHelper = new b0_2(configuration, new b0_2.a_2(12) {
            @Override
            public final void a(w1.b_2 _db) {
                // Both a and b cast their argument to x1.a_2, so any other w1.b_2 implementation
                // throws ClassCastException here.
                final x1.a_2 _sqlite_db = (x1.a_2) _db;
                // Column types and NOT NULL flags here must agree with the expected columns built
                // in g; ip is the only primary key column.
                _sqlite_db.t("CREATE TABLE IF NOT EXISTS `servers` (`name` TEXT, `status` TEXT, `signal` TEXT, `flag_url` TEXT, `ip` TEXT NOT NULL, `map_url` TEXT, `ping` REAL NOT NULL, `country` TEXT, `type` INTEGER NOT NULL, `local` INTEGER NOT NULL, `position` INTEGER NOT NULL, `position_ss` INTEGER NOT NULL, PRIMARY KEY(`ip`))");
                _sqlite_db.t("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 is replaced, not duplicated, on each call; this literal is the same as
                // the first string passed with the helper below, so change both together.
                _sqlite_db.t("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f39ebe3ee371f53d1c39522a343404fe')");
            }

            @Override
            public final void b(w1.b_2 _db) {
                final x1.a_2 _sqlite_db = (x1.a_2) _db;
                // Only servers is dropped; room_master_table stays in place.
                _sqlite_db.t("DROP TABLE IF EXISTS `servers`");
                if (VpnDB_Impl.this.g != null) {
                    for (int _i = 0, _size = VpnDB_Impl.this.g.size(); _i < _size; _i++) {
                        // Entries of g are only null-checked here and in c; a null entry throws
                        // NullPointerException.
                        Objects.requireNonNull(VpnDB_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public final void e() {
            }

            @Override
            public final void f(w1.b_2 _db) {
                u1.c_2.a(_db);
            }

            @Override
            public final void c() {
                if (VpnDB_Impl.this.g != null) {
                    for (int _i = 0, _size = VpnDB_Impl.this.g.size(); _i < _size; _i++) {
                        Objects.requireNonNull(VpnDB_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public final void d(w1.b_2 _db) {
                // a_5 is set before l and the g entries run, and the entries run in list order.
                VpnDB_Impl.this.a_5 = _db;
                VpnDB_Impl.this.l(_db);
                if (VpnDB_Impl.this.g != null) {
                    for (int _i = 0, _size = VpnDB_Impl.this.g.size(); _i < _size; _i++) {
                        VpnDB_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public final b0_2.b_2 g(w1.b_2 _db) {
                // Twelve expected columns, one per column in the CREATE statement. The boolean is
                // true exactly for the columns declared NOT NULL, and the 1 that follows appears
                // only on ip, the primary key.
                final HashMap<String, u1.d_2.a_2> _columnsServers = new HashMap<String, u1.d_2.a_2>(12);
                _columnsServers.put("name", new u1.d_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsServers.put("status", new u1.d_2.a_2("status", "TEXT", false, 0, null, 1));
                _columnsServers.put("signal", new u1.d_2.a_2("signal", "TEXT", false, 0, null, 1));
                _columnsServers.put("flag_url", new u1.d_2.a_2("flag_url", "TEXT", false, 0, null, 1));
                _columnsServers.put("ip", new u1.d_2.a_2("ip", "TEXT", true, 1, null, 1));
                _columnsServers.put("map_url", new u1.d_2.a_2("map_url", "TEXT", false, 0, null, 1));
                _columnsServers.put("ping", new u1.d_2.a_2("ping", "REAL", true, 0, null, 1));
                _columnsServers.put("country", new u1.d_2.a_2("country", "TEXT", false, 0, null, 1));
                _columnsServers.put("type", new u1.d_2.a_2("type", "INTEGER", true, 0, null, 1));
                _columnsServers.put("local", new u1.d_2.a_2("local", "INTEGER", true, 0, null, 1));
                _columnsServers.put("position", new u1.d_2.a_2("position", "INTEGER", true, 0, null, 1));
                _columnsServers.put("position_ss", new u1.d_2.a_2("position_ss", "INTEGER", true, 0, null, 1));
                // Empty sets, matching a table declared with no foreign keys or indices.
                final HashSet<u1.d_2.b_2> _foreignKeysServers = new HashSet<u1.d_2.b_2>(0);
                final HashSet<u1.d_2.d_3> _indicesServers = new HashSet<u1.d_2.d_3>(0);
                final u1.d_2 _infoServers = new u1.d_2("servers", _columnsServers, _foreignKeysServers, _indicesServers);
                final u1.d_2 _existingServers = u1.d_2.a(_db, "servers");
                // Any difference between expected and found yields false with both descriptions in
                // the message; a match yields true with no message.
                if (!_infoServers.equals(_existingServers)) {
                    return new b0_2.b_2(false, "servers(com.valtavo.lib.data.pojo.Server).\n"
                            + " Expected:\n" + _infoServers + "\n"
                            + " Found:\n" + _existingServers);
                }
                return new b0_2.b_2(true, null);
            }
        }, "f39ebe3ee371f53d1c39522a343404fe", "2071b14a673abba51e654022a2db4f51");
        final Context context = configuration.b;
        final String name = configuration.c;
        // Checked before the config builder is made, so a null context fails with
        // IllegalArgumentException.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final w1.c_2.b_2 _sqliteConfigBuilder = new w1.c_2.b_2(context, name, _openHelper, false);
        final w1.c_2 _helper = configuration.a.a(_sqliteConfigBuilder);
        return _helper;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> h() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // ServerDao is listed with an empty converter list.
        _typeConvertersMap.put(ServerDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final InvalidationTracker d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only servers is tracked, with no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "servers");
    }

    @Override
    public final List f() {
        // Fixed-size empty list; nothing is ever added.
        return Arrays.asList(new t1.b_2[0]);
    }

    @Override
    public final Set<Class<? extends t1.a_2>> g() {
        final HashSet<Class<? extends t1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends t1.a_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final ServerDao serverDao() {
        // Double-checked creation: the fast path skips the lock once set, and the repeated null
        // check inside the lock stops two threads from creating two ServerDaoImpl instances for
        // one database.
        if (_serverDaoImpl != null) {
            return _serverDaoImpl;
        } else {
            synchronized (this) {
                if (_serverDaoImpl == null) {
                    _serverDaoImpl = new ServerDaoImpl(this);
                }
                return _serverDaoImpl;
            }
        }
    }
}

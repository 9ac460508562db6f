/*
 * Concrete VpnDB that owns the servers table schema and hands out one ServerDao. createOpenHelper
 * puts a RoomOpenHelper delegate inside the SQLite open helper that the configuration's factory
 * builds. The delegate creates, drops and validates the table. On open it stores the connection,
 * starts invalidation tracking and calls each callback's onOpen. serverDao lazily builds a
 * ServerDaoImpl bound to this database.
 */
package com.valtavo.lib.data.local;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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

public final class VpnDB_Impl extends VpnDB {
    /**
     * serverDao assigns this under the lock; volatile makes the unlocked first read see a fully
     * constructed instance rather than a partly published one.
     */
    public volatile ServerDaoImpl _serverDaoImpl;

    // Builds the SQLite open helper for schema version 12 of the servers table.
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The two strings after this delegate are the expected identity hash and a legacy hash,
        // which RoomOpenHelper checks against room_master_table on open. The first equals the
        // value createAllTables inserts, so changing one without the other makes opening fail.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                final SupportSQLiteDatabase _sqlite_db = _db;
                // Column types and NOT NULL flags here must agree with the expected columns built
                // in onValidateSchema; ip is the only primary key column.
                _sqlite_db.execSQL("CREATE TABLE IF NOT EXISTS `servers` (`name` TEXT, `status` TEXT, `signal` TEXT, `flag_url` TEXT, `ip` TEXT NOT NULL, `map_url` TEXT, `ping` REAL NOT NULL, `country` TEXT, `type` INTEGER NOT NULL, `local` INTEGER NOT NULL, `position` INTEGER NOT NULL, `position_ss` INTEGER NOT NULL, PRIMARY KEY(`ip`))");
                _sqlite_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps one row under the fixed id, so running createAllTables
                // again after dropAllTables overwrites the stored hash instead of hitting the
                // primary key.
                _sqlite_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f39ebe3ee371f53d1c39522a343404fe')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                final SupportSQLiteDatabase _sqlite_db = _db;
                // Only servers is dropped; room_master_table stays, and its row is overwritten
                // when createAllTables runs next.
                _sqlite_db.execSQL("DROP TABLE IF EXISTS `servers`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        // Entries of mCallbacks are only null-checked here and in onCreate; a null
                        // entry throws NullPointerException.
                        Objects.requireNonNull(mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS content-sync triggers before migration steps run;
                // onPostMigrate does not put any back.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // RoomOpenHelper calls this after createAllTables when the database file is new.
            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before internalInitInvalidationTracker and the mCallbacks
                // entries run, and the entries run in list order.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        // Unlike the loops in dropAllTables and onCreate, this one calls each
                        // callback, so a throwing callback stops the rest and fails the open.
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Holds the expected layout, one entry per column in createAllTables. Each Column
                // takes the name, the type, the not-null flag, the primary key position (0 when
                // not part of the key) and the default value, then its origin flag.
                final HashMap<String, TableInfo.Column> _columnsServers = new HashMap<String, TableInfo.Column>(12);
                _columnsServers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsServers.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                _columnsServers.put("signal", new TableInfo.Column("signal", "TEXT", false, 0, null, 1));
                _columnsServers.put("flag_url", new TableInfo.Column("flag_url", "TEXT", false, 0, null, 1));
                // Primary key position 1 and not null, matching PRIMARY KEY(`ip`) and `ip` TEXT
                // NOT NULL.
                _columnsServers.put("ip", new TableInfo.Column("ip", "TEXT", true, 1, null, 1));
                _columnsServers.put("map_url", new TableInfo.Column("map_url", "TEXT", false, 0, null, 1));
                _columnsServers.put("ping", new TableInfo.Column("ping", "REAL", true, 0, null, 1));
                _columnsServers.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
                _columnsServers.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsServers.put("local", new TableInfo.Column("local", "INTEGER", true, 0, null, 1));
                _columnsServers.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsServers.put("position_ss", new TableInfo.Column("position_ss", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysServers = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesServers = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoServers = new TableInfo("servers", _columnsServers, _foreignKeysServers, _indicesServers);
                // Reads the live table's columns, foreign keys and indices from SQLite so they can
                // be compared with the expected layout.
                final TableInfo _existingServers = TableInfo.read(_db, "servers");
                // A false result makes RoomOpenHelper throw after creation or migration, with this
                // Expected and Found text in the message.
                if (!_infoServers.equals(_existingServers)) {
                    return new RoomOpenHelper.ValidationResult(false, "servers(com.valtavo.lib.data.pojo.Server).\n"
                            + " Expected:\n" + _infoServers + "\n"
                            + " Found:\n" + _existingServers);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f39ebe3ee371f53d1c39522a343404fe", "2071b14a673abba51e654022a2db4f51");
        final Context context = configuration.context;
        // A null name is passed through; SQLite open helpers treat that as an in-memory database.
        final String name = configuration.name;
        // Rejects a missing context with IllegalArgumentException before the builder below
        // receives it.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // Registering _openHelper as the callback routes the platform helper's create, upgrade and
        // open events into the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openHelper).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
        return _helper;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // ServerDao is listed with an empty list because it needs no type converters.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ServerDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // There are no shadow tables or views, so servers is the only table whose changes are
        // reported to observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "servers");
    }

    @Override
    public final List getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No automatic migrations; the result is an empty, fixed-size list.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because no auto migration needs a spec; a new set is returned on each call.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    // RoomDatabase requires it; servers is the only table.
    @Override
    public final void clearAllTables() {
        // Going through serverDao() also creates the DAO if it has not been requested yet.
        serverDao().deleteAll();
    }

    @Override
    public final ServerDao serverDao() {
        // Fast path: once the DAO is built, it is returned without taking the lock.
        if (_serverDaoImpl != null) {
            return _serverDaoImpl;
        } else {
            synchronized (this) {
                // Checked again under the lock because another thread may have built the DAO after
                // the first check; without it, two instances could be created.
                if (_serverDaoImpl == null) {
                    _serverDaoImpl = new ServerDaoImpl(this);
                }
                return _serverDaoImpl;
            }
        }
    }
}

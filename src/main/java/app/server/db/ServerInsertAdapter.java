/*
 * Turns Server objects into servers rows for ServerDaoImpl.insertServers, which calls bind on one
 * acquired statement for each entity. A row that conflicts on a unique key replaces the existing
 * row instead of failing, so inserting the same servers again overwrites them.
 */
package app.server.db;

import com.valtavo.lib.data.local.converter.SignalConverter;
import com.valtavo.lib.data.local.converter.StatusConvector;
import com.valtavo.lib.data.pojo.Server;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds a Server to the twelve placeholders. Each index must match the column order listed in
 * createQuery().
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ServerInsertAdapter extends EntityInsertionAdapter {
  public ServerInsertAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `servers` (`name`,`status`,`signal`,`flag_url`,`ip`,`map_url`,`ping`,`country`,`type`,`local`,`position`,`position_ss`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object value) {
    // The cast throws ClassCastException for anything that is not a Server, because the adapter is
    // used untyped.
    final Server entity = (Server) value;
    if (entity.getName() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getName());
    }
    // Status and signal are stored as converter strings and read back through the matching
    // fromString calls; a null conversion binds NULL.
    final String _tmp = StatusConvector.fromObject(entity.getStatus());
    if (_tmp == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, _tmp);
    }
    final String _tmp_1 = SignalConverter.fromObject(entity.getSignal());
    if (_tmp_1 == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, _tmp_1);
    }
    if (entity.getFlagUrl() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getFlagUrl());
    }
    if (entity.getIp() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getIp());
    }
    if (entity.getMapUrl() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getMapUrl());
    }
    // Ping is bound as a double. The last four fields are ints bound as longs, so they are never
    // NULL.
    statement.bindDouble(7, entity.getPing());
    if (entity.getCountry() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getCountry());
    }
    statement.bindLong(9, entity.getType());
    statement.bindLong(10, entity.getLocal());
    statement.bindLong(11, entity.getPosition());
    statement.bindLong(12, entity.getPositionSS());
  }
}

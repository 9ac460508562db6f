/*
 * Runs the sorted servers query built by ServerDaoImpl.getSortedServers and maps each cursor row
 * into a Server, returning the list. The query arrives with all four arguments already bound and
 * the DAO supplies only the database, so call() reads and binds nothing. The query stays bound
 * between calls and is released when this object is finalized, so each call() repeats the same
 * query with the same arguments.
 */
package app.server.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.valtavo.lib.data.local.converter.SignalConverter;
import com.valtavo.lib.data.local.converter.StatusConvector;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Signal;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ServersSortedCallable implements Callable {
  // This is the query with its four parameters bound; this callable releases it in finalize.
  public final RoomSQLiteQuery _statement;

  // Only the database field of the DAO is used here, to run the query.
  public final ServerDaoImpl dao;

  public ServersSortedCallable(final ServerDaoImpl dao, RoomSQLiteQuery _statement) {
    this.dao = dao;
    this._statement = _statement;
  }

  @Override
  public final void finalize() {
    _statement.release();
  }

  @Override
  public final Object call() {
    // The query runs against dao.database on every call, so each result reflects the table at that
    // moment.
    final Cursor _cursor = DBUtil.query(dao.database, _statement, false);
    try {
      // Columns are resolved by name once per call, and a missing column throws before any row is
      // read.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSignal = CursorUtil.getColumnIndexOrThrow(_cursor, "signal");
      final int _cursorIndexOfFlagUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "flag_url");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfMapUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "map_url");
      final int _cursorIndexOfPing = CursorUtil.getColumnIndexOrThrow(_cursor, "ping");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPositionSS = CursorUtil.getColumnIndexOrThrow(_cursor, "position_ss");
      // The list is presized from the cursor's row count, so it never has to grow while rows are
      // added.
      final java.util.List<Server> _result = new ArrayList<Server>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Server _item;
        _item = new Server();
        final String _tmpName;
        // A NULL in a text column stays null on the Server rather than becoming an empty string.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        // StatusConvector decodes the stored status text, or null, back into the Server's status
        // value.
        _item.setStatus(StatusConvector.fromString(_tmp));
        final Signal _tmpSignal;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSignal)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfSignal);
        }
        // SignalConverter.fromString reverses the fromObject conversion used on insert and on
        // updateSignal.
        _tmpSignal = SignalConverter.fromString(_tmp_1);
        _item.setSignal(_tmpSignal);
        final String _tmpFlag_url;
        if (_cursor.isNull(_cursorIndexOfFlagUrl)) {
          _tmpFlag_url = null;
        } else {
          _tmpFlag_url = _cursor.getString(_cursorIndexOfFlagUrl);
        }
        _item.setFlagUrl(_tmpFlag_url);
        final String _tmpIp;
        if (_cursor.isNull(_cursorIndexOfIp)) {
          _tmpIp = null;
        } else {
          _tmpIp = _cursor.getString(_cursorIndexOfIp);
        }
        _item.setIp(_tmpIp);
        final String _tmpMap_url;
        if (_cursor.isNull(_cursorIndexOfMapUrl)) {
          _tmpMap_url = null;
        } else {
          _tmpMap_url = _cursor.getString(_cursorIndexOfMapUrl);
        }
        _item.setMapUrl(_tmpMap_url);
        final float _tmpPing;
        // Numeric columns are read with no NULL check; only the text columns get one.
        _tmpPing = _cursor.getFloat(_cursorIndexOfPing);
        _item.setPing(_tmpPing);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        _item.setCountry(_tmpCountry);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpLocal;
        _tmpLocal = _cursor.getInt(_cursorIndexOfLocal);
        _item.setLocal(_tmpLocal);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final int _tmpPositionSS;
        _tmpPositionSS = _cursor.getInt(_cursorIndexOfPositionSS);
        _item.setPositionSS(_tmpPositionSS);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed in finally even when a lookup or converter throws partway through.
      _cursor.close();
    }
  }
}

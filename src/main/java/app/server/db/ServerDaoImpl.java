package app.server.db;

import android.database.Cursor;

import androidx.room.e_2;

import com.valtavo.lib.data.local.converter.SignalConverter;
import com.valtavo.lib.data.local.converter.StatusConvector;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Signal;

import ea.j_2;
import ea.p_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import app.data.a0_2;
import app.data.c0_2;
import app.data.d0;
import app.data.e0_2;
import app.data.f0_2;
import u9.g_2;
import u9.v_2;
import u9.w_2;
import w1.f;

/**
 * Each write method binds its arguments first, then runs the statement in a try block. The finally
 * calls k() and d(_stmt) run even when execution throws; o() is reached only when F() returns
 * normally.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ServerDaoImpl implements ServerDao {
  public final a0_2 database;

  public final ServerInsertAdapter insertStatement;

  public final DeleteByTypeStatement deleteByTypeStatement;

  public final UpdateSignalStatement updateSignalStatement;

  public final UpdatePingStatement updatePingStatement;

  public final UpdateTypeStatement updateTypeStatement;

  public final UpdatePositionStatement updatePositionStatement;

  public final UpdatePositionSsStatement updatePositionSsStatement;

  public final DeleteAllStatement deleteAllStatement;

  // Every statement holder is built once here against the same database and reused by each later
  // call.
  public ServerDaoImpl(a0_2 __db) {
    this.database = __db;
    this.insertStatement = new ServerInsertAdapter(__db);
    this.deleteByTypeStatement = new DeleteByTypeStatement(__db);
    this.updateSignalStatement = new UpdateSignalStatement(__db);
    this.updatePingStatement = new UpdatePingStatement(__db);
    this.updateTypeStatement = new UpdateTypeStatement(__db);
    this.updatePositionStatement = new UpdatePositionStatement(__db);
    this.updatePositionSsStatement = new UpdatePositionSsStatement(__db);
    this.deleteAllStatement = new DeleteAllStatement(__db);
  }

  // Removes rows of every type, unlike deleteByType.
  @Override
  public final void deleteAll() {
    database.b();
    final f _stmt = deleteAllStatement.a();
    database.c();
    try {
      _stmt.F();
      database.o();
    } finally {
      database.k();
      deleteAllStatement.d(_stmt);
    }
  }

  // A null converted signal or null ip goes to K instead of v. Every row sharing the ip is
  // updated, and rows whose ip is NULL never match ip = ?.
  @Override
  public final void updateSignal(Signal signal, String ip) {
    database.b();
    final f _stmt = updateSignalStatement.a();
    int _argIndex = 1;
    final String _tmp = SignalConverter.fromObject(signal);
    if (_tmp == null) {
      _stmt.K(_argIndex);
    } else {
      _stmt.v(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (ip == null) {
      _stmt.K(_argIndex);
    } else {
      _stmt.v(_argIndex, ip);
    }
    database.c();
    try {
      _stmt.F();
      database.o();
    } finally {
      database.k();
      updateSignalStatement.d(_stmt);
    }
  }

  // position is the sort key when observeSortedServers or streamSortedServers receives type 0.
  @Override
  public final void updatePosition(int position, String ip) {
    database.b();
    final f _stmt = updatePositionStatement.a();
    int _argIndex = 1;
    _stmt.q0(_argIndex, position);
    _argIndex = 2;
    if (ip == null) {
      _stmt.K(_argIndex);
    } else {
      _stmt.v(_argIndex, ip);
    }
    database.c();
    try {
      _stmt.F();
      database.o();
    } finally {
      database.k();
      updatePositionStatement.d(_stmt);
    }
  }

  @Override
  public final w_2 observeSortedServers(int type) {
    // The second type placeholder is fixed at 2, so type-2 rows appear in every result. Type 0
    // sorts by position and type 1 by position_ss. Any other type leaves both CASE terms NULL, so
    // the order is undefined. Example: type 1 binds (1, 2, 1, 1) and returns type 1 and type 2
    // rows ordered by position_ss.
    final String _sql = "Select * FROM servers WHERE type=? OR type=? ORDER BY\n" + "CASE WHEN ? = 0 THEN position END ASC,\n" + "CASE WHEN ? = 1 THEN position_ss END ASC";
    // There are four placeholders and type fills three of them. The bindings below must stay in
    // step with the SQL text.
    final c0_2 __statement = c0_2.d(_sql, 4);
    int _argIndex = 1;
    __statement.q0(_argIndex, type);
    _argIndex = 2;
    __statement.q0(_argIndex, 2);
    _argIndex = 3;
    __statement.q0(_argIndex, type);
    _argIndex = 4;
    __statement.q0(_argIndex, type);
    // The callable holds the bound statement, so the query runs only when call() is invoked, not
    // here.
    final ServersSortedCallable _callable = new ServersSortedCallable(this, __statement);
    final Object _nothing = f0_2.a;
    final e0_2 _onSubscribe = new e0_2(_callable);
    return new ia.a_2<>(_onSubscribe);
  }

  // All rows are inserted between c() and o(). If any row throws, o() is skipped while d(_stmt)
  // and k() still run. An empty list inserts nothing, and a null list throws at the loop.
  @Override
  public final void insertServers(List<Server> servers) {
    database.b();
    database.c();
    try {
      final ServerInsertAdapter _adapter = insertStatement;
      final f _stmt = _adapter.a();
      try {
        // One statement is rebound for each entity. e() sets all twelve parameters, so no value
        // carries over from the previous row.
        for (Object _entity : servers) {
          _adapter.e(_stmt, _entity);
          _stmt.O0();
        }
      } finally {
        _adapter.d(_stmt);
      }
      database.o();
    } finally {
      database.k();
    }
  }

  // Same SQL and bindings as observeSortedServers; keep the two in step whenever either changes.
  @Override
  public final g_2 streamSortedServers(int type) {
    final String _sql = "Select * FROM servers WHERE type=? OR type=? ORDER BY\n" + "CASE WHEN ? = 0 THEN position END ASC,\n" + "CASE WHEN ? = 1 THEN position_ss END ASC";
    final c0_2 __statement = c0_2.d(_sql, 4);
    int _argIndex = 1;
    __statement.q0(_argIndex, type);
    _argIndex = 2;
    __statement.q0(_argIndex, 2);
    _argIndex = 3;
    __statement.q0(_argIndex, type);
    _argIndex = 4;
    __statement.q0(_argIndex, type);
    final a0_2 _db = database;
    final String[] _tables = {"servers"};
    final ServersSortedStream _callable = new ServersSortedStream(this, __statement);
    final Object _nothing = f0_2.a;
    // One scheduler built on the database's b executor is passed to i(), a0_2 and p_2 alike.
    final Executor _executor = _db.b;
    final v_2 _defaultScheduler = ra.a_2.a;
    final ka.d_2 _scheduler = new ka.d_2(_executor);
    final fa.a_2 _maybe = new fa.a_2<>(_callable);
    final e_2 _onSubscribe = new e_2(_tables, _db);
    final int _defaultBufferSize = g_2.f_3;
    final g_2 _subscribed = new ea.b_2<>(_onSubscribe).i(_scheduler);
    final ea.a0_2 _unsubscribed = new ea.a0_2<>(_subscribed, _scheduler);
    final int _bufferSize = g_2.f_3;
    aa.b_2.b(_bufferSize, "bufferSize");
    final p_2 _observed = new p_2<>(_unsubscribed, _scheduler, _bufferSize);
    final d0 _mapper = new d0(_maybe);
    aa.b_2.b(Integer.MAX_VALUE, "maxConcurrency");
    return new j_2<>(_observed, _mapper);
  }

  // Returns rows of exactly this type. Unlike the sorted queries, type-2 rows are not added and
  // there is no ORDER BY, so row order follows the database.
  @Override
  public final w_2<List<Server>> observeServersByType(int type) {
    final String _sql = "Select * FROM servers WHERE type=?";
    final c0_2 __statement = c0_2.d(_sql, 1);
    int _argIndex = 1;
    __statement.q0(_argIndex, type);
    final Callable _callable = new Callable() {
      @Override
      public final Object call() {
        final Cursor _cursor = u1.c_2.b(database, __statement, false);
        try {
          final int _cursorIndexOfName = u1.b_2.b(_cursor, "name");
          final int _cursorIndexOfStatus = u1.b_2.b(_cursor, "status");
          final int _cursorIndexOfSignal = u1.b_2.b(_cursor, "signal");
          final int _cursorIndexOfFlagUrl = u1.b_2.b(_cursor, "flag_url");
          final int _cursorIndexOfIp = u1.b_2.b(_cursor, "ip");
          final int _cursorIndexOfMapUrl = u1.b_2.b(_cursor, "map_url");
          final int _cursorIndexOfPing = u1.b_2.b(_cursor, "ping");
          final int _cursorIndexOfCountry = u1.b_2.b(_cursor, "country");
          final int _cursorIndexOfType = u1.b_2.b(_cursor, "type");
          final int _cursorIndexOfLocal = u1.b_2.b(_cursor, "local");
          final int _cursorIndexOfPosition = u1.b_2.b(_cursor, "position");
          final int _cursorIndexOfPositionSS = u1.b_2.b(_cursor, "position_ss");
          // Presized to the row count; zero rows yields an empty list, never null.
          final List<Server> _result = new ArrayList<Server>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Server _item;
            _item = new Server();
            final String _tmpName;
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
            _item.setStatus(StatusConvector.fromString(_tmp));
            final Signal _tmpSignal;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSignal)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSignal);
            }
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
            // ping, type, local and both positions have no isNull check, so a NULL column never
            // reaches the Server as null.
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
          _cursor.close();
        }
      }

      // The statement is released only here, so every call() re-runs the same bound query until
      // the callable is collected.
      @Override
      public final void finalize() {
        __statement.release();
      }
    };
    final Object _nothing = f0_2.a;
    final e0_2 _onSubscribe = new e0_2(_callable);
    return new ia.a_2<>(_onSubscribe);
  }

  // A row moved to type 2 afterwards shows up in the sorted queries whatever type they are given.
  @Override
  public final void updateType(int type, String ip) {
    database.b();
    final f _stmt = updateTypeStatement.a();
    int _argIndex = 1;
    _stmt.q0(_argIndex, type);
    _argIndex = 2;
    if (ip == null) {
      _stmt.K(_argIndex);
    } else {
      _stmt.v(_argIndex, ip);
    }
    database.c();
    try {
      _stmt.F();
      database.o();
    } finally {
      database.k();
      updateTypeStatement.d(_stmt);
    }
  }

  // Only rows of this exact type are deleted; type 2 is not added as it is in the sorted queries.
  @Override
  public final void deleteByType(int type) {
    database.b();
    final f _stmt = deleteByTypeStatement.a();
    int _argIndex = 1;
    _stmt.q0(_argIndex, type);
    database.c();
    try {
      _stmt.F();
      database.o();
    } finally {
      database.k();
      deleteByTypeStatement.d(_stmt);
    }
  }

  // Ping goes through N as a float; a null ip goes to K.
  @Override
  public final void updatePing(float ping, String ip) {
    database.b();
    final f _stmt = updatePingStatement.a();
    int _argIndex = 1;
    _stmt.N(_argIndex, ping);
    _argIndex = 2;
    if (ip == null) {
      _stmt.K(_argIndex);
    } else {
      _stmt.v(_argIndex, ip);
    }
    database.c();
    try {
      _stmt.F();
      database.o();
    } finally {
      database.k();
      updatePingStatement.d(_stmt);
    }
  }

  // position_ss is the sort key when the sorted queries receive type 1.
  @Override
  public final void updatePositionSs(int position, String ip) {
    database.b();
    final f _stmt = updatePositionSsStatement.a();
    int _argIndex = 1;
    _stmt.q0(_argIndex, position);
    _argIndex = 2;
    if (ip == null) {
      _stmt.K(_argIndex);
    } else {
      _stmt.v(_argIndex, ip);
    }
    database.c();
    try {
      _stmt.F();
      database.o();
    } finally {
      database.k();
      updatePositionSsStatement.d(_stmt);
    }
  }
}

/*
 * Runs every query and write on the servers table through one RoomDatabase. Each write acquires a
 * shared statement object built in the constructor, binds its arguments and executes inside a
 * transaction. insertServers instead sends a whole list through ServerInsertAdapter in a single
 * transaction. Reads bind a RoomSQLiteQuery and hand it to a Callable that maps cursor rows to
 * Server objects. getSortedServers and getServersByType wrap that callable in a Single through
 * CallableSingle, while streamSortedServers runs it again each time the RxRoom.TableChanges source
 * for the servers table emits. Every update matches its rows by ip.
 */
package app.server.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valtavo.lib.data.local.converter.SignalConverter;
import com.valtavo.lib.data.local.converter.StatusConvector;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Signal;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import app.data.CallableSingle;
import app.data.RxRoom;

/**
 * Each write method binds its arguments first, then runs the statement in a try block. The finally
 * calls endTransaction() and release(_stmt) run even when execution throws; setTransactionSuccessful()
 * is reached only when executeUpdateDelete() returns
 * normally.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ServerDaoImpl implements ServerDao {
  // The one database every statement is built on and every transaction runs against;
  // ServersSortedCallable and ServersSortedStream also read it directly through the dao reference.
  public final RoomDatabase database;

  // Binds whole Server rows for insertServers; a single acquired statement is reused for every
  // entity in the list.
  public final ServerInsertAdapter insertStatement;

  // Each of these shared statements holds one fixed SQL string, is created once per DAO, and is
  // acquired and released around each call.
  public final DeleteByTypeStatement deleteByTypeStatement;

  public final UpdateSignalStatement updateSignalStatement;

  public final UpdatePingStatement updatePingStatement;

  public final UpdateTypeStatement updateTypeStatement;

  public final UpdatePositionStatement updatePositionStatement;

  public final UpdatePositionSsStatement updatePositionSsStatement;

  public final DeleteAllStatement deleteAllStatement;

  // Builds every statement against the same database, so all writes go through that database's
  // transaction calls.
  public ServerDaoImpl(RoomDatabase __db) {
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

  // Removes every row and binds nothing; the delete commits only if executeUpdateDelete returns
  // normally.
  @Override
  public final void deleteAll() {
    // Room's check that this blocking call is not made while a suspending transaction is in
    // progress.
    database.assertNotSuspendingTransaction();
    // The acquire here is paired with the release in the finally block, so the statement can be
    // handed out again on the next call.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  // A null converted signal or null ip goes to bindNull instead of bindString. Every row sharing
  // the ip is updated, and rows whose ip is NULL never match ip = ?.
  @Override
  public final void updateSignal(Signal signal, String ip) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateSignalStatement.acquire();
    int _argIndex = 1;
    // SignalConverter turns the Signal into the same stored string form that ServerInsertAdapter
    // writes to the signal column.
    final String _tmp = SignalConverter.fromObject(signal);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (ip == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ip);
    }
    // All binding is done before beginTransaction, so the transaction covers only the execute
    // step.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateSignalStatement.release(_stmt);
    }
  }

  // position is the sort key when getSortedServers or streamSortedServers receives type 0.
  @Override
  public final void updatePosition(int position, String ip) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updatePositionStatement.acquire();
    int _argIndex = 1;
    // position is widened to long for bindLong and is stored as given; negative values are not
    // rejected.
    _stmt.bindLong(_argIndex, position);
    _argIndex = 2;
    if (ip == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ip);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updatePositionStatement.release(_stmt);
    }
  }

  // Builds a Single that lists the rows whose type is the argument or 2, ordered by a column
  // chosen from that same argument.
  @Override
  public final Single getSortedServers(int type) {
    // Worked example: type 0 gives WHERE type=0 OR type=2 ORDER BY position, NULL. Type 1 orders
    // by NULL, position_ss. For type 5 both CASE terms are NULL, so type 5 and type 2 rows come
    // back with no ordering key.
    final String _sql = "Select * FROM servers WHERE type=? OR type=? ORDER BY\n" + "CASE WHEN ? = 0 THEN position END ASC,\n" + "CASE WHEN ? = 1 THEN position_ss END ASC";
    // There are four placeholders. The first is the requested type, the second is fixed to 2, and
    // the last two feed the two CASE tests.
    final RoomSQLiteQuery __statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    __statement.bindLong(_argIndex, type);
    _argIndex = 2;
    // Because the second WHERE slot is the constant 2, type 2 rows are included for every
    // requested type.
    __statement.bindLong(_argIndex, 2);
    _argIndex = 3;
    __statement.bindLong(_argIndex, type);
    _argIndex = 4;
    __statement.bindLong(_argIndex, type);
    // The callable keeps this bound query and runs it again each time its call() runs.
    final ServersSortedCallable _callable = new ServersSortedCallable(this, __statement);
    final Object _nothing = RxRoom.NOTHING;
    final CallableSingle _onSubscribe = new CallableSingle(_callable);
    return Single.create(_onSubscribe);
  }

  // All rows are inserted between beginTransaction() and setTransactionSuccessful(). If any row
  // throws, setTransactionSuccessful() is skipped while release(_stmt) and endTransaction() still
  // run. An empty list inserts nothing, and a null list throws at the loop.
  @Override
  public final void insertServers(List<Server> servers) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final ServerInsertAdapter _adapter = insertStatement;
      final SupportSQLiteStatement _stmt = _adapter.acquire();
      try {
        // One statement is rebound for each entity. bind() sets all twelve parameters, so no value
        // carries over from the previous row.
        for (Object _entity : servers) {
          _adapter.bind(_stmt, _entity);
          _stmt.executeInsert();
        }
      } finally {
        _adapter.release(_stmt);
      }
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Same SQL and bindings as getSortedServers; keep the two in step whenever either changes.
  @Override
  public final Flowable streamSortedServers(int type) {
    final String _sql = "Select * FROM servers WHERE type=? OR type=? ORDER BY\n" + "CASE WHEN ? = 0 THEN position END ASC,\n" + "CASE WHEN ? = 1 THEN position_ss END ASC";
    final RoomSQLiteQuery __statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    __statement.bindLong(_argIndex, type);
    _argIndex = 2;
    __statement.bindLong(_argIndex, 2);
    _argIndex = 3;
    __statement.bindLong(_argIndex, type);
    _argIndex = 4;
    __statement.bindLong(_argIndex, type);
    final RoomDatabase _db = database;
    // Only this table name is handed to TableChanges; no other table is passed.
    final String[] _tables = {"servers"};
    final ServersSortedStream _callable = new ServersSortedStream(this, __statement);
    final Object _nothing = RxRoom.NOTHING;
    // One scheduler built on the database's query executor is passed to subscribeOn, unsubscribeOn
    // and observeOn alike.
    final Executor _executor = _db.getQueryExecutor();
    final Scheduler _defaultScheduler = Schedulers.single();
    final Scheduler _scheduler = Schedulers.from(_executor);
    // fromCallable defers the query, so each subscription to this one Maybe calls
    // ServersSortedStream.call() again and reads the current rows.
    final Maybe _maybe = Maybe.fromCallable(_callable);
    final RxRoom.TableChanges _onSubscribe = new RxRoom.TableChanges(_tables, _db);
    final int _defaultBufferSize = Flowable.bufferSize();
    // With LATEST, when downstream is slow only the newest pending emission is kept, so a burst of
    // emissions can collapse into fewer query runs.
    final Flowable _subscribed = Flowable.create(_onSubscribe, BackpressureStrategy.LATEST).subscribeOn(_scheduler);
    final Flowable _unsubscribed = _subscribed.unsubscribeOn(_scheduler);
    final int _bufferSize = Flowable.bufferSize();
    // Passing false as delayError lets an error through without waiting for buffered items to be
    // delivered.
    final Flowable _observed = _unsubscribed.observeOn(_scheduler, false, _bufferSize);
    // The emitted value is ignored; it only triggers another subscription to the same Maybe.
    final Function<Object, MaybeSource<Object>> _mapper = o -> _maybe;
    // The Maybe has no scheduler of its own, so the query runs on the thread that delivers the
    // trigger, which after observeOn is a query-executor thread.
    return _observed.flatMapMaybe(_mapper);
  }

  // Returns a Single of the rows with exactly the given type, unsorted. Unlike the sorted reads,
  // it adds no type 2 rows.
  @Override
  public final Single<List<Server>> getServersByType(int type) {
    final String _sql = "Select * FROM servers WHERE type=?";
    final RoomSQLiteQuery __statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    __statement.bindLong(_argIndex, type);
    // This anonymous callable maps rows field by field in the same way ServersSortedCallable does.
    final Callable _callable = new Callable() {
      @Override
      public final Object call() {
        final Cursor _cursor = DBUtil.query(database, __statement, false);
        try {
          // Column indexes are looked up by name once, before the loop. A missing column throws,
          // and the lookups do not depend on the column order of SELECT *.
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
          // The list is presized to the row count; an empty result gives an empty list, never
          // null.
          final List<Server> _result = new ArrayList<Server>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Server _item;
            _item = new Server();
            final String _tmpName;
            // String columns are checked for NULL first, so a NULL column leaves the matching
            // Server field null.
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
            // The status text, or null, is decoded by StatusConvector into the status value stored
            // on the Server.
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
            // ping, type, local and both positions are read as primitives with no NULL check,
            // unlike the string columns.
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
          // Closing in the finally block frees the cursor even when a column lookup or a converter
          // throws.
          _cursor.close();
        }
      }

      @Override
      public final void finalize() {
        __statement.release();
      }
    };
    final Object _nothing = RxRoom.NOTHING;
    final CallableSingle _onSubscribe = new CallableSingle(_callable);
    return Single.create(_onSubscribe);
  }

  // Moves every row with this ip to a new type. That changes which reads return those rows, since
  // getServersByType and the sorted reads filter on type.
  @Override
  public final void updateType(int type, String ip) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateTypeStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    _argIndex = 2;
    if (ip == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ip);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateTypeStatement.release(_stmt);
    }
  }

  // Removes rows of exactly this type. Type 2 rows, which the sorted reads include for every type,
  // are deleted only when 2 is passed.
  @Override
  public final void deleteByType(int type) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByTypeStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByTypeStatement.release(_stmt);
    }
  }

  // Ping goes through bindDouble as a float; a null ip goes to bindNull.
  @Override
  public final void updatePing(float ping, String ip) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updatePingStatement.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, ping);
    _argIndex = 2;
    if (ip == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ip);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updatePingStatement.release(_stmt);
    }
  }

  // Sets position_ss, the sort key the sorted reads use for type 1, on every row with this ip. A
  // null ip binds NULL and matches nothing.
  @Override
  public final void updatePositionSs(int position, String ip) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updatePositionSsStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, position);
    _argIndex = 2;
    if (ip == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ip);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updatePositionSsStatement.release(_stmt);
    }
  }
}

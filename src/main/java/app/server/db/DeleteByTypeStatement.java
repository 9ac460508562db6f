/*
 * Supplies the shared statement that deletes the servers rows whose type equals its one parameter.
 * ServerDaoImpl.deleteByType binds that parameter with bindLong before it runs the statement.
 */
package app.server.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteByTypeStatement extends SharedSQLiteStatement {
  public DeleteByTypeStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM servers WHERE type=?";
    return _query;
  }
}

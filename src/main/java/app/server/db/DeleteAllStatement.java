/*
 * Supplies Room's shared, reusable statement that deletes every row of the servers table.
 * ServerDaoImpl.deleteAll acquires it, runs it and releases it.
 */
package app.server.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteAllStatement extends SharedSQLiteStatement {
  public DeleteAllStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM servers";
    return _query;
  }
}

/*
 * Supplies the shared statement that reassigns type on every servers row with the bound ip, which
 * changes which reads return those rows.
 */
package app.server.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateTypeStatement extends SharedSQLiteStatement {
  public UpdateTypeStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "UPDATE servers SET type=? WHERE ip = ?";
    return _query;
  }
}

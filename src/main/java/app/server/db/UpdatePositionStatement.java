/*
 * Supplies the shared statement that sets position, the type 0 sort key, on every servers row
 * whose ip matches the bound ip.
 */
package app.server.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdatePositionStatement extends SharedSQLiteStatement {
  public UpdatePositionStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "UPDATE servers SET position=? WHERE ip = ?";
    return _query;
  }
}

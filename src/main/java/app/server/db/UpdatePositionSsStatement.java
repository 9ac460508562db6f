/*
 * Supplies the shared statement that sets position_ss, the type 1 sort key, on every servers row
 * whose ip matches the bound ip.
 */
package app.server.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdatePositionSsStatement extends SharedSQLiteStatement {
  public UpdatePositionSsStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "UPDATE servers SET position_ss=? WHERE ip = ?";
    return _query;
  }
}

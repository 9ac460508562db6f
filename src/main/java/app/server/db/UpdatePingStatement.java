/*
 * Supplies the shared statement that sets ping on every servers row whose ip equals the second
 * parameter; a NULL ip matches no row.
 */
package app.server.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdatePingStatement extends SharedSQLiteStatement {
  public UpdatePingStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "UPDATE servers SET ping=? WHERE ip = ?";
    return _query;
  }
}

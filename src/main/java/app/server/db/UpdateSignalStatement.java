/*
 * Supplies the shared statement that stores a converted signal string on every servers row whose
 * ip matches the second parameter.
 */
package app.server.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateSignalStatement extends SharedSQLiteStatement {
  public UpdateSignalStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "UPDATE servers SET signal=? WHERE ip = ?";
    return _query;
  }
}

package app.server.db;

import app.data.a0_2;
import app.data.h0_2;

/**
 * Deletes by exact type; the single placeholder takes the type.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteByTypeStatement extends h0_2 {
  public DeleteByTypeStatement(a0_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    final String _query = "DELETE FROM servers WHERE type=?";
    return _query;
  }
}

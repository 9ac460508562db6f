package app.server.db;

import app.data.a0_2;
import app.data.h0_2;

/**
 * There is no WHERE clause and no placeholder, so every row in servers is removed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteAllStatement extends h0_2 {
  public DeleteAllStatement(a0_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    final String _query = "DELETE FROM servers";
    return _query;
  }
}

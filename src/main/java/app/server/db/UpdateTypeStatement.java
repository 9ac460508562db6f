package app.server.db;

import app.data.a0_2;
import app.data.h0_2;

/**
 * Type is bound first and ip second; every row sharing that ip changes type.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateTypeStatement extends h0_2 {
  public UpdateTypeStatement(a0_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    final String _query = "UPDATE servers SET type=? WHERE ip = ?";
    return _query;
  }
}

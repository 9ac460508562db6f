package app.server.db;

import app.data.a0_2;
import app.data.h0_2;

/**
 * Position is bound first and ip second; every row with that ip changes, and none with a NULL ip.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdatePositionStatement extends h0_2 {
  public UpdatePositionStatement(a0_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    final String _query = "UPDATE servers SET position=? WHERE ip = ?";
    return _query;
  }
}

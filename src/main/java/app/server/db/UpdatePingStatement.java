package app.server.db;

import app.data.a0_2;
import app.data.h0_2;

/**
 * Ping is bound first and ip second; rows with a NULL ip never match.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdatePingStatement extends h0_2 {
  public UpdatePingStatement(a0_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    final String _query = "UPDATE servers SET ping=? WHERE ip = ?";
    return _query;
  }
}

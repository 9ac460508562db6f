package app.server.db;

import app.data.a0_2;
import app.data.h0_2;

/**
 * Placeholder 1 takes the converted signal and placeholder 2 the ip. NULL-ip rows never match.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateSignalStatement extends h0_2 {
  public UpdateSignalStatement(a0_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    final String _query = "UPDATE servers SET signal=? WHERE ip = ?";
    return _query;
  }
}

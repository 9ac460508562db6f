package app.server.db;

import app.data.a0_2;
import app.data.h0_2;

/**
 * Like the position update but on position_ss, which is the sort key for type 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdatePositionSsStatement extends h0_2 {
  public UpdatePositionSsStatement(a0_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    final String _query = "UPDATE servers SET position_ss=? WHERE ip = ?";
    return _query;
  }
}

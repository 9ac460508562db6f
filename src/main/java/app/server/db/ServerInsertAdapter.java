package app.server.db;

import com.valtavo.lib.data.local.converter.SignalConverter;
import com.valtavo.lib.data.local.converter.StatusConvector;
import com.valtavo.lib.data.pojo.Server;

import app.data.a0_2;
import app.data.n_2;
import w1.f;

/**
 * Binds a Server to the twelve placeholders. Each index must match the column order listed in c().
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ServerInsertAdapter extends n_2 {
  public ServerInsertAdapter(a0_2 __db) {
    super(__db);
  }

  @Override
  public final String c() {
    // OR REPLACE makes a row that conflicts on a unique key replace the stored row instead of
    // failing the batch.
    return "INSERT OR REPLACE INTO `servers` (`name`,`status`,`signal`,`flag_url`,`ip`,`map_url`,`ping`,`country`,`type`,`local`,`position`,`position_ss`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void e(f statement, Object value) {
    final Server entity = (Server) value;
    if (entity.getName() == null) {
      statement.K(1);
    } else {
      statement.v(1, entity.getName());
    }
    final String _tmp = StatusConvector.fromObject(entity.getStatus());
    if (_tmp == null) {
      statement.K(2);
    } else {
      statement.v(2, _tmp);
    }
    final String _tmp_1 = SignalConverter.fromObject(entity.getSignal());
    if (_tmp_1 == null) {
      statement.K(3);
    } else {
      statement.v(3, _tmp_1);
    }
    if (entity.getFlagUrl() == null) {
      statement.K(4);
    } else {
      statement.v(4, entity.getFlagUrl());
    }
    if (entity.getIp() == null) {
      statement.K(5);
    } else {
      statement.v(5, entity.getIp());
    }
    if (entity.getMapUrl() == null) {
      statement.K(6);
    } else {
      statement.v(6, entity.getMapUrl());
    }
    // Primitive fields are bound directly, with no null branch.
    statement.N(7, entity.getPing());
    if (entity.getCountry() == null) {
      statement.K(8);
    } else {
      statement.v(8, entity.getCountry());
    }
    statement.q0(9, entity.getType());
    statement.q0(10, entity.getLocal());
    statement.q0(11, entity.getPosition());
    statement.q0(12, entity.getPositionSS());
  }
}

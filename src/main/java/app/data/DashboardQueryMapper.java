/*
 * Packs several small callbacks into one class keyed by an integer mode. apply turns a DAO or
 * Cursor into one result, accept logs throwables, decode reads JSON through JsonCodec, and test
 * filters Integers or Servers. Every method switches on the same mode, and any value without a
 * matching case takes that method's default branch.
 */
package app.data;

import android.database.Cursor;
import android.util.JsonReader;
import android.util.Log;

import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;

import arch.JsonAdapter;
import callbacks.ErrorPolicy;
import json.JsonCodec;
import app.navigation.listeners.Constants;
import reactive.Consumer;
import reactive.Predicate2;
import sqlite.Dao;
import sqlite.DashboardDao;
import storage.DatabaseHelper;

import java.io.IOException;

public final class DashboardQueryMapper implements JsonAdapter, DatabaseHelper.DatabaseCallback, JsonCodec.JsonDecoder, Consumer, Predicate2 {
    public static final DashboardQueryMapper MODE_0 = new DashboardQueryMapper(0);
    public static final DashboardQueryMapper MODE_1 = new DashboardQueryMapper(1);
    public static final DashboardQueryMapper MODE_2 = new DashboardQueryMapper(2);
    public static final DashboardQueryMapper MODE_3 = new DashboardQueryMapper(3);
    public static final DashboardQueryMapper MODE_4 = new DashboardQueryMapper(4);
    public static final DashboardQueryMapper MODE_7 = new DashboardQueryMapper(7);
    public static final DashboardQueryMapper MODE_8 = new DashboardQueryMapper(8);
    public static final DashboardQueryMapper MODE_9 = new DashboardQueryMapper(9);
    public static final DashboardQueryMapper MODE_10 = new DashboardQueryMapper(10);
    public static final DashboardQueryMapper MODE_11 = new DashboardQueryMapper(11);
    public final int mode;

    public DashboardQueryMapper(int i) {
        this.mode = i;
    }

    @Override
    public final void accept(Object obj) {
        // Modes 7 and 8 log the throwable's text at debug level under the DashboardPresenterImpl
        // tag. Other modes only cast the argument and log nothing. A non-Throwable argument throws
        // ClassCastException.
        switch (this.mode) {
            case 7:
                Log.d("DashboardPresenterImpl", ((Throwable) obj).toString());
                return;
            case 8:
                Log.d("DashboardPresenterImpl", ((Throwable) obj).toString());
                return;
            default:
                Throwable th4 = (Throwable) obj;
                String str = App.TAG;
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Modes 0 and 1 delegate to the DAO. Mode 2 reads column 0 of the next row as a Long, or
        // gives 0 when there is no row. Mode 3 reports whether the cursor has any rows. Other
        // modes read like mode 2 but give null when there is no row.
        switch (this.mode) {
            case 0:
                return ((Dao) obj).queryVersion();
            case 1:
                return ((DashboardDao) obj).executeUpdate();
            case 2:
                Cursor cursor = (Cursor) obj;
                ErrorPolicy errorPolicy = DatabaseHelper.DatabaseLog;
                // moveToNext advances one row from the cursor's current position, so only that
                // single row's column 0 is read and any later rows are ignored.
                if (cursor.moveToNext()) {
                    return Long.valueOf(cursor.getLong(0));
                }
                return 0L;
            case 3:
                Cursor cursor2 = (Cursor) obj;
                ErrorPolicy errorPolicy2 = DatabaseHelper.DatabaseLog;
                // getCount counts rows without moving the cursor, so true means at least one row.
                return Boolean.valueOf(cursor2.getCount() > 0);
            default:
                Cursor cursor3 = (Cursor) obj;
                ErrorPolicy errorPolicy3 = DatabaseHelper.DatabaseLog;
                if (cursor3.moveToNext()) {
                    return Long.valueOf(cursor3.getLong(0));
                }
                // Null here, unlike the 0L in mode 2, lets a caller tell an empty cursor from a
                // stored zero.
                return null;
        }
    }

    @Override
    public final Object decode(JsonReader jsonReader) throws IOException {
        // Mode 5 parses a single element, and every other mode parses a frame.
        switch (this.mode) {
            case 5:
                return JsonCodec.parseElement(jsonReader);
            default:
                return JsonCodec.parseFrame(jsonReader);
        }
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.mode;
        boolean z = false;
        // Mode 10 passes any nonzero Integer. Other modes pass any Server whose status is not
        // FREE. A null Integer or Server throws NullPointerException on intValue or getStatus.
        switch (i) {
            case 10:
                Integer num = (Integer) obj;
                int i2 = Constants.DEFAULT_FLAG;
                if (num.intValue() != 0) {
                    z = true;
                }
                return z;
            default:
                Server server = (Server) obj;
                int i3 = Constants.DEFAULT_FLAG;
                if (server.getStatus() != Status.FREE) {
                    z = true;
                }
                return z;
        }
    }
}

/*
 * Shared adapter: decode builds a StorageEntry from one JSON object. apply, chosen by mode, either
 * runs a DAO query or insert, or turns an error into a database-open failure.
 */
package app.data;

import android.util.Base64;
import android.util.JsonReader;

import arch.JsonAdapter;
import callbacks.ErrorPolicy;
import encoding.JsonReaderOptions;
import exceptions.DatabaseOpenException;
import json.JsonCodec;
import model.Charsets;
import model.StorageEntry;
import sqlite.Dao;
import sqlite.DashboardDao;
import storage.DatabaseHelper;

import java.io.IOException;
import java.util.Objects;

public final class ServerEntryAdapter implements JsonAdapter, DatabaseHelper.DatabaseCallback, ComponentsProvider, JsonCodec.JsonDecoder, Predicate2, Consumer, ErrorAppDialog.ReportListener {
    public final int mode;

    @Override
    public final Object decode(JsonReader jsonReader) throws IOException {
        JsonReaderOptions jsonReaderOptions = JsonCodec.OPTIONS;
        StorageEntry.StorageEntryBuilder storageEntryBuilder = new StorageEntry.StorageEntryBuilder();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "baseAddress":
                    // baseAddress and size are read as long, so values beyond the int range keep
                    // their full value.
                    storageEntryBuilder.baseAddress = jsonReader.nextLong();
                    break;
                case "name":
                    String name = jsonReader.nextString();
                    // name must not be null; baseAddress, uuid and size are set only when their
                    // keys appear.
                    Objects.requireNonNull(name, "Null name");
                    storageEntryBuilder.name = name;
                    break;
                case "uuid":
                    // Flag 2 is Base64.NO_WRAP. The decoded bytes become the uuid string in
                    // Charsets.CHARSET, so the JSON carries the uuid encoded rather than as plain
                    // text.
                    byte[] decode = Base64.decode(jsonReader.nextString(), 2);
                    storageEntryBuilder.uuid = new String(decode, Charsets.CHARSET);
                    break;
                case "size":
                    storageEntryBuilder.size = jsonReader.nextLong();
                    break;
                default:
                    // Unknown keys are skipped with their whole value, so the loop stays on name
                    // boundaries.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return storageEntryBuilder.build();
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                return ((Dao) obj).queryAll();
            case 1:
                return ((DashboardDao) obj).executeInsert();
            default:
                // Every mode other than 0 and 1 expects obj to be a Throwable and never returns.
                // It throws DatabaseOpenException with obj as the cause, so mode 2 given any
                // Throwable rethrows it wrapped.
                Throwable th = (Throwable) obj;
                ErrorPolicy errorPolicy = DatabaseHelper.DatabaseLog;
                throw new DatabaseOpenException("Timed out while trying to open db.", th);
        }
    }
}

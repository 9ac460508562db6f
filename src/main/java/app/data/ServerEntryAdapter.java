package app.data;

import android.util.Base64;
import android.util.JsonReader;

import com.google.firebase.components.ComponentRegistrar;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.feature.banner.BannerActivity;

import arch.JsonAdapter;
import callbacks.ErrorPolicy;
import components.ComponentsProvider;
import dialog.ErrorAppDialog;
import encoding.JsonReaderOptions;
import exceptions.DatabaseOpenException;
import json.JsonCodec;
import model.Charsets;
import model.StorageEntry;
import app.navigation.listeners.Constants;
import reactive.Consumer;
import reactive.Predicate2;
import sqlite.Dao;
import sqlite.DashboardDao;
import storage.DatabaseHelper;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * One class serves several roles; behaviour in apply and test depends on mode, while decode and
 * accept ignore it.
 */
public final class ServerEntryAdapter implements JsonAdapter, DatabaseHelper.DatabaseCallback, ComponentsProvider, JsonCodec.JsonDecoder, Predicate2, Consumer, ErrorAppDialog.ReportListener {
    public static final ServerEntryAdapter MODE_1 = new ServerEntryAdapter(1);
    public static final ServerEntryAdapter MODE_3 = new ServerEntryAdapter(3);
    public static final ServerEntryAdapter MODE_4 = new ServerEntryAdapter(4);
    public static final ServerEntryAdapter MODE_5 = new ServerEntryAdapter(5);
    public static final ServerEntryAdapter MODE_6 = new ServerEntryAdapter(6);
    public static final ServerEntryAdapter MODE_7 = new ServerEntryAdapter(7);
    public static final ServerEntryAdapter MODE_8 = new ServerEntryAdapter(8);
    public static final ServerEntryAdapter MODE_9 = new ServerEntryAdapter(9);
    public final int mode;

    public ServerEntryAdapter(int i) {
        this.mode = i;
    }

    @Override
    public final Object decode(JsonReader jsonReader) throws IOException {
        // Every mode reads the same object shape into a StorageEntry; keys not present leave the
        // builder's defaults.
        JsonReaderOptions jsonReaderOptions = JsonCodec.OPTIONS;
        StorageEntry.StorageEntryBuilder storageEntryBuilder = new StorageEntry.StorageEntryBuilder();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "baseAddress":
                    // nextLong throws NumberFormatException if the value can't be represented as a
                    // long.
                    storageEntryBuilder.baseAddress = jsonReader.nextLong();
                    break;
                case "name":
                    String name = jsonReader.nextString();
                    // A JSON null under "name" makes nextString throw IllegalStateException before
                    // this check is reached.
                    Objects.requireNonNull(name, "Null name");
                    storageEntryBuilder.name = name;
                    break;
                case "uuid":
                    // The uuid arrives Base64-encoded; its bytes are turned into text with
                    // Charsets.CHARSET.
                    byte[] decode = Base64.decode(jsonReader.nextString(), 2);
                    storageEntryBuilder.uuid = new String(decode, Charsets.CHARSET);
                    break;
                case "size":
                    storageEntryBuilder.size = jsonReader.nextLong();
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return storageEntryBuilder.build();
    }

    @Override
    public final List collectComponents(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    @Override
    public final void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }

    @Override
    public final Object apply(Object obj) {
        // Modes 0 and 1 run a DAO call; any other mode treats the argument as the cause and always
        // throws, never returning.
        switch (this.mode) {
            case 0:
                return ((Dao) obj).queryAll();
            case 1:
                return ((DashboardDao) obj).executeInsert();
            default:
                Throwable th = (Throwable) obj;
                ErrorPolicy errorPolicy = DatabaseHelper.DatabaseLog;
                throw new DatabaseOpenException("Timed out while trying to open db.", th);
        }
    }

    @Override
    public final boolean test(Object obj) {
        // Both branches pass servers whose status is anything but FREE, including a null status.
        int i = this.mode;
        boolean z = false;
        switch (i) {
            case 5:
                Server server = (Server) obj;
                int i2 = BannerActivity.DEFAULT_FLAG;
                if (server.getStatus() != Status.FREE) {
                    z = true;
                }
                return z;
            default:
                Server server2 = (Server) obj;
                int i3 = Constants.DEFAULT_FLAG;
                if (server2.getStatus() != Status.FREE) {
                    z = true;
                }
                return z;
        }
    }
}

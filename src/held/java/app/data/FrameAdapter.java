/*
 * Shared adapter whose methods each serve one interface. apply runs one of two Dao queries chosen
 * by mode, extract reads the app's installer package name from a Context, and decode builds a
 * Notification from one JSON object.
 */
package app.data;

import android.content.Context;
import android.util.JsonReader;

import com.google.firebase.FirebaseCommonRegistrar;

import arch.JsonAdapter;
import encoding.JsonReaderOptions;
import json.JsonCodec;
import model.Notification;
import model.ReadOnlyList;
import crashlytics.version.LibraryVersionRegistry;
import sqlite.Dao;
import storage.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public final class FrameAdapter implements JsonAdapter, DatabaseHelper.DatabaseCallback, LibraryVersionRegistry.NameExtractor, JsonCodec.JsonDecoder, Consumer, ErrorProDialog.ContactSupportListener {
    public final int mode;

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                return ((Dao) obj).queryPath();
            case 1:
                return ((Dao) obj).queryState();
        }
    }

    @Override
    public final String extract(Object obj) {
        Context context = (Context) obj;
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // When the package manager reports no installer, the result is an empty string rather than
        // null; otherwise the name is passed through FirebaseCommonRegistrar.b.
        return installerPackageName != null ? FirebaseCommonRegistrar.b(installerPackageName) : "";
    }

    @Override
    public final Object decode(JsonReader jsonReader) throws IOException {
        JsonReaderOptions jsonReaderOptions = JsonCodec.OPTIONS;
        Notification.NotificationBuilder notificationBuilder = new Notification.NotificationBuilder();
        jsonReader.beginObject();
        // Keys may come in any order, and a repeated key overwrites the earlier value. For
        // example, {"name":"a","importance":3} sets those two fields and leaves frames untouched
        // by this loop.
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "importance":
                    notificationBuilder.importance = jsonReader.nextInt();
                    break;
                case "name":
                    String name = jsonReader.nextString();
                    // A null name is rejected with the message "Null name" instead of reaching the
                    // builder.
                    Objects.requireNonNull(name, "Null name");
                    notificationBuilder.name = name;
                    break;
                case "frames":
                    ArrayList arrayList = new ArrayList();
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        // JsonCodec.parseFrame must consume exactly one array element for hasNext
                        // to stay in step with the array.
                        arrayList.add(JsonCodec.parseFrame(jsonReader));
                    }
                    jsonReader.endArray();
                    notificationBuilder.frames = new ReadOnlyList<>(arrayList);
                    break;
                default:
                    // skipValue consumes the whole value, nested objects included, so an unknown
                    // key leaves the reader at the next name.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // endObject runs before build, so the reader is left just past this object for the caller.
        return notificationBuilder.build();
    }
}

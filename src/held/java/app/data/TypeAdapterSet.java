/*
 * Shared adapter whose behaviour is chosen by mode. decode either builds a FileEntry or parses a
 * frame, and apply either returns null or encodes a Charsets value into UTF-8 bytes.
 */
package app.data;

import android.util.Base64;
import android.util.JsonReader;

import arch.JsonAdapter;
import encoding.JsonReaderOptions;
import json.JsonCodec;
import mapping.Mapper;
import model.Charsets;
import model.FileEntry;
import serialization.ByteEncoder;
import sqlite.Dao;

import java.io.IOException;
import java.nio.charset.Charset;

public final class TypeAdapterSet implements JsonAdapter, ErrorHandler, JsonCodec.JsonDecoder, ResultMapper, Mapper, Predicate2, Converter {
    public final int mode;

    @Override
    public final Object decode(JsonReader jsonReader) throws IOException {
        switch (this.mode) {
            case 2:
                JsonReaderOptions jsonReaderOptions = JsonCodec.OPTIONS;
                FileEntry.FileEntryBuilder fileEntryBuilder = new FileEntry.FileEntryBuilder();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    // Only filename and contents are read; any other key is skipped with its whole
                    // value, and a repeated key overwrites the earlier one.
                    if (!nextName.equals("filename")) {
                        if (!nextName.equals("contents")) {
                            jsonReader.skipValue();
                        } else {
                            // contents arrives as Base64 text decoded with flag 2 (NO_WRAP) and is
                            // stored as raw bytes.
                            fileEntryBuilder.setContents(Base64.decode(jsonReader.nextString(), 2));
                        }
                    } else {
                        fileEntryBuilder.setFilename(jsonReader.nextString());
                    }
                }
                jsonReader.endObject();
                return fileEntryBuilder.build();
            default:
                // Every mode except 2 hands the whole value to JsonCodec.parseFrame.
                return JsonCodec.parseFrame(jsonReader);
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                Dao dao = (Dao) obj;
                // Mode 0 ignores the Dao and always yields null.
                return null;
            default:
                Charsets charsets = (Charsets) obj;
                // Other modes encode obj through ByteEncoder and return the UTF-8 bytes of that
                // encoding.
                return ByteEncoder.EncoderHolder.encode(charsets).getBytes(Charset.forName("UTF-8"));
        }
    }
}

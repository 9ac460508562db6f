package app.data;

import android.util.Base64;
import android.util.JsonReader;
import android.util.Log;

import com.valtavo.lib.feature.splash.SplashActivity;

import arch.JsonAdapter;
import callbacks.ErrorHandler;
import callbacks.ResultMapper;
import app.dashboard.DashboardFragment;
import encoding.JsonReaderOptions;
import json.JsonCodec;
import listeners.Converter;
import mapping.Mapper;
import model.Charsets;
import model.FileEntry;
import reactive.Predicate2;
import serialization.ByteEncoder;
import sqlite.Dao;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * One class serves several roles; each interface method picks its behaviour from mode, so the
 * shared MODE_n instances must keep their numbers.
 */
public final class TypeAdapterSet implements JsonAdapter, ErrorHandler, JsonCodec.JsonDecoder, ResultMapper, Mapper, Predicate2, Converter {
    public static final TypeAdapterSet MODE_0 = new TypeAdapterSet(0);
    public static final TypeAdapterSet MODE_1 = new TypeAdapterSet(1);
    public static final TypeAdapterSet MODE_2 = new TypeAdapterSet(2);
    public static final TypeAdapterSet MODE_3 = new TypeAdapterSet(3);
    public static final TypeAdapterSet MODE_4 = new TypeAdapterSet(4);
    public static final TypeAdapterSet MODE_5 = new TypeAdapterSet(5);
    public static final TypeAdapterSet MODE_6 = new TypeAdapterSet(6);
    public static final TypeAdapterSet MODE_7 = new TypeAdapterSet(7);
    public final int mode;

    public TypeAdapterSet(int i) {
        this.mode = i;
    }

    @Override
    public final Object decode(JsonReader jsonReader) throws IOException {
        // Only mode 2 reads a filename/contents object; every other mode hands the reader to
        // JsonCodec.parseFrame.
        switch (this.mode) {
            case 2:
                JsonReaderOptions jsonReaderOptions = JsonCodec.OPTIONS;
                FileEntry.FileEntryBuilder fileEntryBuilder = new FileEntry.FileEntryBuilder();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    if (!nextName.equals("filename")) {
                        if (!nextName.equals("contents")) {
                            // Unknown keys are skipped, so extra fields in the object don't break
                            // parsing.
                            jsonReader.skipValue();
                        } else {
                            // Flag 2 is Base64.NO_WRAP, which doesn't change decoding; malformed
                            // Base64 throws IllegalArgumentException.
                            fileEntryBuilder.setContents(Base64.decode(jsonReader.nextString(), 2));
                        }
                    } else {
                        fileEntryBuilder.setFilename(jsonReader.nextString());
                    }
                }
                jsonReader.endObject();
                return fileEntryBuilder.build();
            default:
                return JsonCodec.parseFrame(jsonReader);
        }
    }

    @Override
    public final void onError(Exception exc) {
    }

    @Override
    public final Object apply(Object obj) {
        // Mode 0 always yields null; every other mode needs a Charsets argument and returns its
        // encoded form as UTF-8 bytes.
        switch (this.mode) {
            case 0:
                Dao dao = (Dao) obj;
                return null;
            default:
                Charsets charsets = (Charsets) obj;
                return ByteEncoder.EncoderHolder.encode(charsets).getBytes(Charset.forName("UTF-8"));
        }
    }

    @Override
    public final void onResponse(com.android.billingclient.api.c_2 result) {
        int i = SplashActivity.DEFAULT_FLAG;
    }

    @Override
    public final void onFailure(Exception exc) {
        int i = DashboardFragment.NO_ARG;
        Log.e("DashboardFragment", android.support.v4.media.c_2.a("openReview: ").append(exc.getLocalizedMessage()).toString());
    }

    @Override
    public final boolean test(Object obj) {
        // Non-zero integers pass; a null element throws NullPointerException on unboxing.
        return ((Integer) obj).intValue() != 0;
    }
}

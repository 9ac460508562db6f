/*
 * A holder whose target and extra fields change meaning with the constructor used. As a
 * SupportSQLiteQuery, target is the SQL string and extra an Object[] of arguments that bindTo
 * binds by type. As a presenter base, attach stores the view with a new CompositeDisposable, and
 * detach clears the view and disposes it. Built from an int other than 9, it collects Base64
 * output in a byte buffer, which toString flushes and returns for mode 4.
 */
package app.data;

import android.util.Base64OutputStream;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import base.BaseView;
import io.reactivex.disposables.CompositeDisposable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TaskHolder<V> implements SupportSQLiteQuery {
    // Selects which of the shared behaviours this instance performs
    public int mode;
    /**
     * Holds the SQL String, the attached view or the byte buffer, depending on construction;
     * getSql and hasListener cast it unchecked.
     */
    public V target;
    /**
     * Holds the Object[] of bind arguments, a CompositeDisposable, or the Base64 stream that
     * writes into target.
     */
    public Object extra;

    @Override
    public final void bindTo(SupportSQLiteProgram binder) {
        Object[] values = (Object[]) this.extra;
        if (values == null) {
            return;
        }
        // SQLite bind positions start at 1, so element i binds at i + 1: {"a", 5} binds "a" at 1
        // and 5L at 2.
        int count = values.length;
        for (int i = 0; i < count; i++) {
            Object value = values[i];
            int position = i + 1;
            if (value == null) {
                binder.bindNull(position);
            } else if (value instanceof byte[]) {
                binder.bindBlob(position, (byte[]) value);
            } else if (value instanceof Float) {
                // Float widens to double; every integral type and Boolean bind as long, with true
                // as 1 and false as 0.
                binder.bindDouble(position, ((Float) value).floatValue());
            } else if (value instanceof Double) {
                binder.bindDouble(position, ((Double) value).doubleValue());
            } else if (value instanceof Long) {
                binder.bindLong(position, ((Long) value).longValue());
            } else if (value instanceof Integer) {
                binder.bindLong(position, ((Integer) value).intValue());
            } else if (value instanceof Short) {
                binder.bindLong(position, ((Short) value).shortValue());
            } else if (value instanceof Byte) {
                binder.bindLong(position, ((Byte) value).byteValue());
            } else if (value instanceof String) {
                binder.bindString(position, (String) value);
            } else if (value instanceof Boolean) {
                binder.bindLong(position, ((Boolean) value).booleanValue() ? 1L : 0L);
            } else {
                // Any other type, for example a Date, throws here; positions bound earlier stay
                // bound.
                throw new IllegalArgumentException("Cannot bind " + value + " at index " + position + " Supported types: null, byte[], float, double, long, int, short, byte, string");
            }
        }
    }

    public TaskHolder(String sql) {
        // A plain query with no arguments, so getArgCount returns 0.
        this(sql, null, 1);
    }

    public TaskHolder(Object target, Object extra, int mode) {
        this.target = (V) target;
        this.extra = extra;
        this.mode = mode;
    }

    public void clearView() {
        this.target = null;
    }

    public TaskHolder(int mode) {
        this.mode = mode;
        // Any mode but 9 gets a 4096-byte initial buffer with a Base64 encoder writing into it.
        if (mode != 9) {
            this.target = (V) new ByteArrayOutputStream(4096);
            // Flags 10 combine Base64.NO_WRAP (2) and Base64.URL_SAFE (8), so the output is
            // URL-safe with no line breaks.
            this.extra = new Base64OutputStream((ByteArrayOutputStream) this.target, 10);
            return;
        }
    }

    public void attach(BaseView view) {
        this.target = (V) view;
        this.extra = new CompositeDisposable();
    }

    public final void detach() {
        this.target = null;
        CompositeDisposable disposables = (CompositeDisposable) this.extra;
        // A disposable that is already disposed is skipped, so a repeated detach does nothing
        // more.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public final void setView(BaseView view) {
        this.target = (V) view;
    }

    @Override
    public final String getSql() {
        return (String) this.target;
    }

    @Override
    public final int getArgCount() {
        return this.extra == null ? 0 : ((Object[]) this.extra).length;
    }

    public final boolean hasListener() {
        return ((BaseView) this.target) != null;
    }

    @Override
    public final String toString() {
        // Only mode 4 returns the encoded text; every other mode returns the default Object
        // string.
        if (this.mode != 4) {
            return super.toString();
        }
        // Closing the Base64 stream first writes its final block, with padding, into the byte
        // buffer before that buffer is read.
        try {
            ((Base64OutputStream) this.extra).close();
        } catch (IOException e) {
            Log.e("Ads", "HashManager: Unable to convert to Base64.", e);
        }
        try {
            ((ByteArrayOutputStream) this.target).close();
            return ((ByteArrayOutputStream) this.target).toString();
        } catch (IOException e) {
            Log.e("Ads", "HashManager: Unable to convert to Base64.", e);
            return "";
        } finally {
            // Both fields are nulled in every outcome, so the encoded text is handed out once and
            // the buffer is released.
            this.target = null;
            this.extra = null;
        }
    }
}

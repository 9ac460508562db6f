/*
 * Implements a reusable SQLite query whose arguments are bound by 1-based index into typed arrays
 * and later replayed onto a real program through bindTo. obtain takes an instance from a shared
 * TreeMap pool keyed by capacity, or creates one, and release puts it back. Callers bind arguments
 * between those two calls. After release, another obtain may hand the same instance out and
 * overwrite its query. The pool is guarded by synchronizing on the map, while the binding arrays
 * have no locking.
 */
package app.data;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class PooledQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
    public static final TreeMap<Integer, PooledQuery> POOL = new TreeMap<>();
    public final int capacity;
    public int argCount;
    public volatile String query;
    public final byte[][] blobs;
    public final double[] doubles;
    public final long[] longs;
    public final String[] strings;
    // Bound type per argument: 1 null, 2 long, 3 double, 4 string, 5 blob.
    public final int[] types;

    public PooledQuery(int i) {
        this.capacity = i;
        // Arrays get one extra slot because argument indices start at 1, and bindTo never reads
        // slot 0. For example, capacity 3 gives arrays of length 4 with indices 1 to 3 in use.
        int i2 = i + 1;
        this.types = new int[i2];
        this.longs = new long[i2];
        this.doubles = new double[i2];
        this.strings = new String[i2];
        this.blobs = new byte[i2][];
    }

    // Reuses the smallest pooled instance that has room for the requested arguments.
    public static PooledQuery obtain(String str, int i) {
        PooledQuery pooledQuery;
        TreeMap<Integer, PooledQuery> treeMap = POOL;
        synchronized (treeMap) {
            // ceilingEntry picks the smallest key at or above i. With pooled capacities 2, 5 and
            // 9, a request for 4 reuses the capacity-5 instance. The entry is removed inside the
            // lock, so no two callers get the same instance.
            Map.Entry<Integer, PooledQuery> ceilingEntry = treeMap.ceilingEntry(i);
            if (ceilingEntry != null) {
                treeMap.remove(ceilingEntry.getKey());
                pooledQuery = ceilingEntry.getValue();
                pooledQuery.query = str;
                // argCount is set to the request, not the capacity, so bindTo replays only the
                // first i slots.
                pooledQuery.argCount = i;
            } else {
                pooledQuery = null;
            }
        }
        if (pooledQuery != null) {
            return pooledQuery;
        }
        PooledQuery pooledQuery2 = new PooledQuery(i);
        pooledQuery2.query = str;
        pooledQuery2.argCount = i;
        return pooledQuery2;
    }

    @Override
    public final void close() {
    }

    // Returns this instance to the pool; once the pool exceeds 15 entries the largest ones are dropped.
    public final void release() {
        TreeMap<Integer, PooledQuery> treeMap = POOL;
        synchronized (treeMap) {
            // The pool is keyed by capacity, so releasing a second instance of the same capacity
            // replaces the first one in the map.
            treeMap.put(Integer.valueOf(this.capacity), this);
            if (treeMap.size() > 15) {
                // Trims the pool to 10 entries by removing from the largest capacity downward. At
                // 16 entries, the 6 biggest are dropped.
                int size = treeMap.size() - 10;
                Iterator<Integer> it = treeMap.descendingKeySet().iterator();
                while (true) {
                    int i = size - 1;
                    if (size <= 0) {
                        break;
                    }
                    it.next();
                    it.remove();
                    size = i;
                }
            }
        }
    }

    @Override
    public final void bindString(int i, String str) {
        this.types[i] = 4;
        this.strings[i] = str;
    }

    @Override
    public final void bindBlob(int i, byte[] bArr) {
        this.types[i] = 5;
        this.blobs[i] = bArr;
    }

    @Override
    public final void bindNull(int i) {
        this.types[i] = 1;
    }

    @Override
    public final void bindDouble(int i, double d) {
        this.types[i] = 3;
        this.doubles[i] = d;
    }

    @Override
    public final void bindLong(int i, long j) {
        this.types[i] = 2;
        this.longs[i] = j;
    }

    @Override
    public final String getSql() {
        return this.query;
    }

    // Every slot reads as null again.
    @Override
    public final void clearBindings() {
        // Only types, strings and blobs are reset. longs and doubles keep their old values, but
        // they are not read while the type is 1.
        java.util.Arrays.fill(this.types, 1);
        java.util.Arrays.fill(this.strings, null);
        java.util.Arrays.fill(this.blobs, null);
    }

    @Override
    public final int getArgCount() {
        return this.argCount;
    }

    @Override
    public final void bindTo(SupportSQLiteProgram sqlBinder) {
        // Walks indices 1 through argCount and forwards each slot according to its recorded type.
        // A type outside 1 to 5, such as the 0 a fresh array holds, binds nothing for that index.
        for (int i = 1; i <= this.argCount; i++) {
            int i2 = this.types[i];
            if (i2 != 1) {
                if (i2 != 2) {
                    if (i2 != 3) {
                        if (i2 != 4) {
                            if (i2 == 5) {
                                sqlBinder.bindBlob(i, this.blobs[i]);
                            }
                        } else {
                            sqlBinder.bindString(i, this.strings[i]);
                        }
                    } else {
                        sqlBinder.bindDouble(i, this.doubles[i]);
                    }
                } else {
                    sqlBinder.bindLong(i, this.longs[i]);
                }
            } else {
                sqlBinder.bindNull(i);
            }
        }
    }
}

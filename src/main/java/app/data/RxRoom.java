package app.data;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.Set;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * The parts of Room's RxJava 2 support that the DAO code calls (room-rxjava2 is not in the build).
 */
public final class RxRoom {
    /**
     * The item a table change source emits; it only says "query again".
     */
    public static final Object NOTHING = new Object();

    /**
     * Emits NOTHING on subscribe and again whenever one of the tables changes, until cancelled.
     */
    public static final class TableChanges implements FlowableOnSubscribe<Object> {
        public final String[] tables;
        public final RoomDatabase database;

        public TableChanges(String[] tables, RoomDatabase database) {
            this.tables = tables;
            this.database = database;
        }

        @Override
        public final void subscribe(final FlowableEmitter<Object> emitter) {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tables) {
                @Override
                public void onInvalidated(Set<String> changed) {
                    if (!emitter.isCancelled()) {
                        emitter.onNext(NOTHING);
                    }
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            if (!emitter.isCancelled()) {
                emitter.onNext(NOTHING);
            }
        }
    }
}

/*
 * Stand-in for RxDataStore of androidx.datastore:datastore-rxjava2, which no reachable registry
 * serves: only the members that PreferencesDataStorageManager calls. The storing is handed
 * on to the served DataStore of androidx.datastore:datastore-core.
 */
package androidx.datastore.rxjava2;

import androidx.datastore.core.DataStore;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.rx2.RxConvertKt;
import kotlinx.coroutines.rx2.RxSingleKt;

public class RxDataStore<T> {
    protected DataStore<T> dataStore;

    public RxDataStore(DataStore<T> dataStore) {
        this.dataStore = dataStore;
    }

    public Flowable<T> data() {
        return RxConvertKt.asFlowable(dataStore.getData(), EmptyCoroutineContext.INSTANCE);
    }

    /**
     * The update starts at once, whether or not the returned Single is subscribed to.
     */
    public Single<T> updateDataAsync(Function<T, Single<T>> transform) {
        // The transform's Single is awaited with blockingGet on an IO thread, whereas the library
        // suspends on it without blocking.
        Single<T> update = RxSingleKt.<T>rxSingle(Dispatchers.getIO(),
                (scope, continuation) -> dataStore.updateData(
                        (data, next) -> Single.just(data).flatMap(transform).blockingGet(), continuation))
                .cache();
        update.subscribe(data -> { }, error -> { });
        return update;
    }
}

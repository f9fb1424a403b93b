/*
 * Stand-in for androidx.room:room-rxjava2 2.3.0 (Room's RxJava 2 support), which the repository
 * does not serve. Same package and names as the library, only the member the app's hand-written
 * DAO implementations call: createSingle, which runs the query when the Single is subscribed to.
 */
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class RxRoom {

    /**
     * A Single that calls {@code callable} on subscription and emits its result. As in Room, a
     * query that finds nothing ends in an {@link EmptyResultSetException} (here: a null result),
     * and any other exception of the callable ends the Single with that error.
     */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(SingleEmitter<T> emitter) throws Exception {
                try {
                    T result = callable.call();
                    if (result == null) {
                        throw new EmptyResultSetException("Query returned empty result set");
                    }
                    emitter.onSuccess(result);
                } catch (EmptyResultSetException e) {
                    emitter.tryOnError(e);
                }
            }
        });
    }

    /** @deprecated Room's class only has static members; it is not meant to be made. */
    @Deprecated
    public RxRoom() {
    }
}

// Stand-in for androidx.room.rxjava3.RxRoom (room-rxjava3 is not served for this Room version):
// only createObservable, which re-runs the query whenever Room reports a change on the given tables.
package androidx.room.rxjava3;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Only createObservable is provided here; the library's RxRoom also offers createFlowable and
 * createSingle, which this class lacks.
 */
public final class RxRoom {
  private static final Object CHANGED = new Object();

  private RxRoom() {}

  /** Emits the callable's result on subscribe and after each change; a null result emits nothing. */
  public static <T> Observable<T> createObservable(RoomDatabase database, boolean inTransaction,
      String[] tableNames, Callable<T> callable) {
    Scheduler scheduler = Schedulers.from(
        inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor());
    Maybe<T> query = Maybe.fromCallable(callable);
    return Observable.create(emitter -> {
          InvalidationTracker tracker = database.getInvalidationTracker();
          InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
            @Override
            public void onInvalidated(Set<String> tables) {
              emitter.onNext(CHANGED);
            }
          };
          tracker.addObserver(observer);
          emitter.setDisposable(Disposable.fromAction(() -> tracker.removeObserver(observer)));
          emitter.onNext(CHANGED);
        })
        .subscribeOn(scheduler)
        .unsubscribeOn(scheduler)
        .observeOn(scheduler)
        .concatMapMaybe(changed -> query);
  }
}

// Stand-in for androidx.lifecycle.LiveDataReactiveStreams as a Java class (the served
// lifecycle-reactivestreams is a Kotlin facade that Kotlin callers cannot name this way).
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Only fromPublisher is provided here; the library class also offers toPublisher, which turns a
 * LiveData into a Publisher for a LifecycleOwner.
 */
public final class LiveDataReactiveStreams {
  private LiveDataReactiveStreams() {}

  /** Subscribes while the LiveData is active and cancels when it goes inactive; errors are rethrown on the main thread. */
  public static <T> LiveData<T> fromPublisher(Publisher<T> publisher) {
    return new PublisherLiveData<>(publisher);
  }

  private static final class PublisherLiveData<T> extends LiveData<T> {
    private final Publisher<T> publisher;
    private final AtomicReference<LiveDataSubscriber> subscriber = new AtomicReference<>();

    PublisherLiveData(Publisher<T> publisher) {
      this.publisher = publisher;
    }

    @Override
    protected void onActive() {
      LiveDataSubscriber s = new LiveDataSubscriber();
      subscriber.set(s);
      publisher.subscribe(s);
    }

    @Override
    protected void onInactive() {
      LiveDataSubscriber s = subscriber.getAndSet(null);
      if (s != null) s.cancel();
    }

    final class LiveDataSubscriber extends AtomicReference<Subscription> implements Subscriber<T> {
      private volatile boolean cancelled;

      @Override
      public void onSubscribe(Subscription s) {
        if (!compareAndSet(null, s)) {
          s.cancel();
        } else if (cancelled) {
          if (compareAndSet(s, null)) s.cancel();
        } else {
          s.request(Long.MAX_VALUE);
        }
      }

      @Override
      public void onNext(T item) {
        if (!cancelled) postValue(item);
      }

      @Override
      public void onError(Throwable t) {
        subscriber.compareAndSet(this, null);
        new Handler(Looper.getMainLooper()).post(() -> {
          throw new RuntimeException("LiveData does not handle errors. Errors from publishers "
              + "should be handled upstream and propagated as state", t);
        });
      }

      @Override
      public void onComplete() {
        subscriber.compareAndSet(this, null);
      }

      void cancel() {
        cancelled = true;
        Subscription s = getAndSet(null);
        if (s != null) s.cancel();
      }
    }
  }
}

/*
 * Builds lazy push streams: each operator returns a new source whose OnSubscribe wraps the
 * downstream Subscriber and runs the upstream OnSubscribe with that wrapper. Subscribing therefore
 * walks from the last operator back to the source, and values then flow forward through the
 * wrappers. Every wrapper shares the final subscriber's subscription state, so one unsubscribe
 * cancels timer tasks anywhere in the chain. Timing sources run on one shared daemon thread,
 * subscribeOn moves the upstream onto an executor, and observeOn reposts each event.
 */
package com.norrarel;

import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A small RxJava-1 style stream. Nothing runs until subscribe; each operator wraps the subscriber
 * of the step after it. Exceptions thrown by the source, a map/doOnNext step or the subscriber's
 * onNext end the stream through onError.
 */
public class ObservableSource<T> {

    /**
     * Emits to the subscriber it is given (a Subscriber, passed as Object).
     */
    public interface OnSubscribe {
        void call(Object subscriber);
    }

    /**
     * One thread serves every interval and timer stream, so their emissions are serialized and a
     * slow onNext delays the others; as a daemon it does not hold the process open.
     */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "ObservableSource-timer");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Called again for every subscribe, so a source restarts for each subscriber.
     */
    private final OnSubscribe onSubscribe;

    private ObservableSource(OnSubscribe onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public static <T> ObservableSource<T> create(OnSubscribe onSubscribe) {
        return new ObservableSource<>(onSubscribe);
    }

    @SuppressWarnings("unchecked")
    public static <T> ObservableSource<T> just(final T value) {
        return create(o -> {
            Subscriber<T> subscriber = (Subscriber<T>) o;
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(value);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits the whole list as one item.
     */
    public static <T> ObservableSource<List<T>> fromList(List<T> list) {
        return just(list);
    }

    /**
     * Emits 0, 1, 2... on the timer thread until the subscriber unsubscribes.
     */
    @SuppressWarnings("unchecked")
    public static ObservableSource<Long> interval(long initialDelay, long period, TimeUnit unit) {
        return create(o -> {
            Subscriber<Long> subscriber = (Subscriber<Long>) o;
            // A one-element array gives the lambda a mutable counter; only the single timer thread
            // touches it, so no lock is taken.
            long[] count = {0};
            // The scheduled task is added to the subscriber so that unsubscribing cancels it; with
            // delay 0 and period 1 s the values 0, 1, 2 arrive at about 0 s, 1 s and 2 s, and no
            // onCompleted is ever sent.
            subscriber.add(cancelling(TIMER.scheduleAtFixedRate(() -> subscriber.onNext(count[0]++),
                    initialDelay, period, unit)));
        });
    }

    /**
     * Emits 0 after the delay, then completes.
     */
    @SuppressWarnings("unchecked")
    public static ObservableSource<Long> timer(long delay, TimeUnit unit) {
        return create(o -> {
            Subscriber<Long> subscriber = (Subscriber<Long>) o;
            subscriber.add(cancelling(TIMER.schedule(() -> {
                subscriber.onNext(0L);
                subscriber.onCompleted();
            }, delay, unit)));
        });
    }

    /**
     * cancel(false) stops later runs without interrupting one already executing, and through
     * UiThreadSubscription the cancel itself runs on the main thread.
     */
    private static UiThreadSubscription cancelling(final Future<?> future) {
        return new UiThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                future.cancel(false);
            }
        };
    }

    public <R> ObservableSource<R> map(final Function<? super T, ? extends R> function) {
        // Only the function's failure is caught here; a throw from child.onNext passes upward
        // uncaught. Example: map(x -> x * 2) on just(3) sends 6 downstream.
        return lift(child -> new Relay<T, R>(child) {
            @Override
            public void onNext(T value) {
                R result;
                try {
                    result = function.apply(value);
                } catch (Throwable e) {
                    // The return skips child.onNext, so a failed mapping emits nothing; later
                    // upstream items are dropped by the final wrapper, which is done after
                    // onError.
                    child.onError(e);
                    return;
                }
                child.onNext(result);
            }
        });
    }

    public ObservableSource<T> doOnNext(final ActionCallback<? super T> action) {
        return lift(child -> new Relay<T, T>(child) {
            @Override
            public void onNext(T value) {
                try {
                    // Runs purely for its side effect; the original value is forwarded unchanged,
                    // or not at all if the action throws.
                    action.call(value);
                } catch (Throwable e) {
                    child.onError(e);
                    return;
                }
                child.onNext(value);
            }
        });
    }

    /**
     * Passes an item on only if none was passed on within the last windowDuration.
     */
    public ObservableSource<T> throttleFirst(long windowDuration, TimeUnit unit) {
        // Converted once to milliseconds, the unit of elapsedRealtime; a 500 µs window truncates
        // to 0, and then every item passes.
        final long window = unit.toMillis(windowDuration);
        return lift(child -> new Relay<T, T>(child) {
            private long last = -1;

            @Override
            public void onNext(T value) {
                long now = SystemClock.elapsedRealtime();
                // last starts at -1 and elapsedRealtime is never negative, so the first item
                // always passes. With a 500 ms window and items at 1000, 1200 and 1500 ms: 1000
                // passes, 1200 is only 200 ms later and is dropped, and 1500 passes because the
                // test is >=. A dropped item does not move last.
                if (last < 0 || now - last >= window) {
                    last = now;
                    child.onNext(value);
                }
            }
        });
    }

    /**
     * Runs the upstream (the source and the steps before the next observeOn) on the executor.
     */
    public ObservableSource<T> subscribeOn(final Executor executor) {
        // The returned source only schedules the upstream OnSubscribe and returns, so subscribe
        // comes back before anything is emitted; a throw there reaches onError on the executor
        // thread through run.
        return create(o -> executor.execute(() -> run(onSubscribe, o)));
    }

    /**
     * Delivers onNext, onCompleted and onError on the executor, in order.
     */
    public ObservableSource<T> observeOn(final Executor executor) {
        // Each event becomes its own task, so the upstream thread never waits for delivery; onNext
        // re-checks unsubscription when its task runs, dropping values queued before an
        // unsubscribe, while onCompleted and onError are posted without that check.
        return lift(child -> new Subscriber<T>(child) {
            @Override
            public void onNext(T value) {
                executor.execute(() -> {
                    if (!child.isUnsubscribed()) {
                        child.onNext(value);
                    }
                });
            }

            @Override
            public void onCompleted() {
                executor.execute(child::onCompleted);
            }

            @Override
            public void onError(Throwable e) {
                executor.execute(() -> child.onError(e));
            }
        });
    }

    /**
     * Errors are thrown on the delivering thread, as there is no onError to receive them.
     */
    public void subscribe(final ActionCallback<? super T> onNext) {
        subscribe(new Subscriber<T>() {
            @Override
            public void onNext(T value) {
                onNext.call(value);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new IllegalStateException("onError not implemented", e);
            }
        });
    }

    /**
     * Delivers at most one terminal event, after which the subscriber is unsubscribed.
     */
    public void subscribe(final Subscriber<? super T> subscriber) {
        // The wrapper joins the subscriber's root, so its unsubscribe marks the caller's
        // subscriber and cancels every subscription added along the chain.
        run(onSubscribe, new Subscriber<T>(subscriber) {
            private boolean done;

            @Override
            public void onNext(T value) {
                if (done) {
                    return;
                }
                try {
                    subscriber.onNext(value);
                } catch (Throwable e) {
                    // A throwing onNext ends the stream: onError sets done, forwards the exception
                    // and unsubscribes, which stops any timer still emitting.
                    onError(e);
                }
            }

            @Override
            public void onCompleted() {
                if (done) {
                    return;
                }
                // Set before calling out, so a re-entrant terminal call from inside the handler is
                // ignored; finally still unsubscribes when the handler throws.
                done = true;
                try {
                    subscriber.onCompleted();
                } finally {
                    unsubscribe();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (done) {
                    return;
                }
                done = true;
                try {
                    subscriber.onError(e);
                } finally {
                    unsubscribe();
                }
            }
        });
    }

    /**
     * At subscribe time the operator wraps the downstream subscriber and the upstream runs with
     * that wrapper; for source.map(f).subscribe(s), the source emits into the map Relay, which
     * emits into the wrapper around s.
     */
    private <R> ObservableSource<R> lift(final Function<Subscriber<? super R>, Subscriber<? super T>> operator) {
        return create(o -> {
            @SuppressWarnings("unchecked")
            Subscriber<? super R> child = (Subscriber<? super R>) o;
            run(onSubscribe, operator.apply(child));
        });
    }

    /**
     * Any throwable from the source, including one from a synchronous downstream onNext that
     * nothing caught earlier, becomes onError on the given subscriber; the cast relies on every
     * OnSubscribe receiving a Subscriber.
     */
    private static void run(OnSubscribe source, Object subscriber) {
        try {
            source.call(subscriber);
        } catch (Throwable e) {
            ((Subscriber<?>) subscriber).onError(e);
        }
    }

    /**
     * Passes onCompleted and onError to the next step unchanged.
     */
    private abstract static class Relay<T, R> extends Subscriber<T> {
        final Subscriber<? super R> child;

        Relay(Subscriber<? super R> child) {
            super(child);
            this.child = child;
        }

        @Override
        public void onCompleted() {
            child.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            child.onError(e);
        }
    }
}

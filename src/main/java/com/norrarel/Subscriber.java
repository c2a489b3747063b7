/*
 * Subscription state lives only on the root subscriber: each wrapper made with the package-private
 * constructor points at its downstream's root. isUnsubscribed, add and unsubscribe therefore all
 * act on one shared flag and one list, guarded by the root's monitor.
 */
package com.norrarel;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the values of an ObservableSource. The subscribers that operators wrap around it share
 * its subscription state, so unsubscribing stops the whole chain.
 */
public abstract class Subscriber<T> {
    private final Subscriber<?> root;
    /**
     * Only the root's list is ever used; wrappers leave their own empty.
     */
    private final List<UiThreadSubscription> subscriptions = new ArrayList<>();
    private boolean unsubscribed;

    protected Subscriber() {
        root = this;
    }

    Subscriber(Subscriber<?> downstream) {
        root = downstream.root;
    }

    public abstract void onCompleted();

    public abstract void onError(Throwable e);

    public abstract void onNext(T t);

    public boolean isUnsubscribed() {
        synchronized (root) {
            return root.unsubscribed;
        }
    }

    /**
     * The subscription is unsubscribed with this subscriber, or at once if that already happened.
     */
    public void add(UiThreadSubscription subscription) {
        synchronized (root) {
            if (!root.unsubscribed) {
                root.subscriptions.add(subscription);
                return;
            }
        }
        // Runs outside the lock, so a subscription added too late is cancelled without holding the
        // root's monitor.
        subscription.unsubscribe();
    }

    public void unsubscribe() {
        synchronized (root) {
            if (root.unsubscribed) {
                return;
            }
            root.unsubscribed = true;
        }
        // Iterated outside the lock: once the flag is set add no longer appends, so the list is
        // fixed here, and a second unsubscribe returns early above.
        for (UiThreadSubscription subscription : root.subscriptions) {
            subscription.unsubscribe();
        }
    }
}

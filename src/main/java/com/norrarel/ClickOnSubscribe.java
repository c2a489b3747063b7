/*
 * Turns taps on one view into events for a Subscriber. Each click emits null, the only Void value,
 * while the subscriber is still subscribed, and unsubscribing removes the view's click listener.
 */
package com.norrarel;

import android.view.View;

final class ClickOnSubscribe implements ObservableSource.OnSubscribe {
    final View view;

    @Override
    public void call(Object o) {
        // The cast requires the subscriber passed in to be a Subscriber.
        subscribeClicks((Subscriber) o);
    }

    ClickOnSubscribe(View view) {
        this.view = view;
    }

    public void subscribeClicks(final Subscriber<? super Void> observer) {
        Checks.checkUiThread();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!observer.isUnsubscribed()) {
                    observer.onNext(null);
                }
            }
        };

        // setOnClickListener replaces any earlier listener, so a view carries one subscription's
        // listener at a time.
        view.setOnClickListener(listener);
        observer.add(new UiThreadSubscription() {
            @Override protected void onUnsubscribe() {
                view.setOnClickListener(null);
            }
        });
    }
}

/*
 * Adapts one TrolleyFragment to ActionCallback: each call passes its value straight to that
 * fragment's commitOrder, which starts submitting the cart.
 */
package com.norrarel;

final class CommitOrderAction implements ActionCallback {
    private final TrolleyFragment fragment;

    private CommitOrderAction(TrolleyFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(TrolleyFragment fragment) {
        return new CommitOrderAction(fragment);
    }

    @Override
    public void call(Object value) {
        this.fragment.commitOrder(value);
    }
}

/*
 * Forwards each click to TrolleyFragment.closeCart with the clicked view; create returns a new
 * listener bound to the given fragment on every call.
 */
package com.norrarel;

import android.view.View;

final class CloseCartClickListener implements View.OnClickListener {
    private final TrolleyFragment fragment;

    private CloseCartClickListener(TrolleyFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TrolleyFragment fragment) {
        return new CloseCartClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.closeCart(v);
    }
}

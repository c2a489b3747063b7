/*
 * Click listener bound to one TrolleyFragment that forwards each click to that fragment's
 * exitPage, which finishes the hosting activity.
 */
package com.norrarel;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private final TrolleyFragment fragment;

    private FinishClickListener(TrolleyFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TrolleyFragment fragment) {
        return new FinishClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.exitPage(view);
    }
}

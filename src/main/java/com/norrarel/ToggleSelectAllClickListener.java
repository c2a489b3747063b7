/*
 * Routes a click to the bound fragment's toggleSelectAll, passing the clicked view; instances come
 * only from create, which binds one fragment per listener.
 */
package com.norrarel;

import android.view.View;

final class ToggleSelectAllClickListener implements View.OnClickListener {
    private final TrolleyFragment fragment;

    private ToggleSelectAllClickListener(TrolleyFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TrolleyFragment fragment) {
        return new ToggleSelectAllClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.toggleSelectAll(v);
    }
}

/*
 * Click listener that passes the clicked view to toggleEdit on the fragment given to create; each
 * create call yields a separate listener.
 */
package com.norrarel;

import android.view.View;

final class ToggleEditClickListener implements View.OnClickListener {
    private final TrolleyFragment fragment;

    private ToggleEditClickListener(TrolleyFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TrolleyFragment fragment) {
        return new ToggleEditClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.toggleEdit(v);
    }
}

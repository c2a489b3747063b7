/*
 * Click listener bound to one MallFragment; every click, from whichever view it is set on, calls
 * openShoppingCart with the view that was clicked.
 */
package com.norrarel;

import android.view.View;

/**
 * Click listener that opens the shopping cart on the fragment and passes it the clicked View.
 */
final class OpenCartClickListener implements View.OnClickListener {

    private final MallFragment view;

    private OpenCartClickListener(MallFragment mallFragment) {
        view = mallFragment;
    }

    public static View.OnClickListener create(MallFragment mallFragment) {
        return new OpenCartClickListener(mallFragment);
    }

    @Override
    public void onClick(View v) {
        view.openShoppingCart(v);
    }
}

package com.norrarel;

import android.view.View;

/**
 * Click listener that opens the shopping cart on the fragment and passes it the clicked View.
 */
final class NewHomeClickListener implements View.OnClickListener {

    private final MallFragment view;

    private NewHomeClickListener(MallFragment mallFragment) {
        view = mallFragment;
    }

    public static View.OnClickListener create(MallFragment mallFragment) {
        return new NewHomeClickListener(mallFragment);
    }

    @Override
    public void onClick(View arg0) {
        view.openShoppingCart(arg0);
    }
}

/*
 * One shared listener whose clicks go to the empty BaseLoginFragment.onProgressClick, so the
 * progress view takes taps without effect.
 */
package com.smart.haier.zhenwei.login;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    private static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        BaseLoginFragment.onProgressClick(v);
    }
}

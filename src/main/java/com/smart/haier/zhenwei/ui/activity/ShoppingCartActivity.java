/*
 * Hosts the cart fragment in container R.id.dl and tells it when it is on screen, setting its
 * user-visible hint to true on resume and false on pause.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.smart.haier.zhenwei.R;
import com.smart.haier.norrarel.utils.FragmentUtils;
import com.norrarel.TrolleyFragment;

public class ShoppingCartActivity extends BaseActivity {
    private TrolleyFragment cartFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);

        cartFragment = (TrolleyFragment) getSupportFragmentManager().findFragmentById(R.id.dl);
        // After recreation the fragment manager restores the fragment itself, so a new one is
        // added only when none is found; this avoids a second copy.
        if (cartFragment == null) {
            cartFragment = new TrolleyFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), cartFragment, R.id.dl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cartFragment.setUserVisibleHint(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cartFragment.setUserVisibleHint(false);
    }

}

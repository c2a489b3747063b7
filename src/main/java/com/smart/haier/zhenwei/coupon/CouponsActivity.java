/*
 * Coupon screen that hosts one CouponTabsFragment in container dl, passing it the toid from its
 * launch Intent.
 */
package com.smart.haier.zhenwei.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.activity.BaseToolbarActivity;
import com.smart.haier.norrarel.utils.FragmentUtils;

public class CouponsActivity extends BaseToolbarActivity {

    public static void launch(Context context, int toid) {
        Intent it = new Intent(context, CouponsActivity.class);
        // Negative toid values become 0, so only a positive toid means an order; for example,
        // launch(ctx, -5) stores 0.
        it.putExtra("toid", toid <= 0 ? 0 : toid);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("优惠券");
        CouponTabsFragment tabsFragment = (CouponTabsFragment) getSupportFragmentManager().findFragmentById(R.id.dl);
        // After recreation the fragment manager already holds the restored fragment, so a new one
        // is added only on the first creation.
        if (tabsFragment == null) {
            tabsFragment = CouponTabsFragment.newInstance(getIntent().getIntExtra("toid", 0));
            FragmentUtils.addFragment(this.getSupportFragmentManager(), tabsFragment, R.id.dl);
        }
    }
}

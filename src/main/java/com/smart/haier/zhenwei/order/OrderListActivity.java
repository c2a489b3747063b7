/*
 * Hosts the order list. onCreate sets the title and reuses an OrderListFragment that is already
 * attached after recreation, or adds a new one. It then wraps the fragment in a plain
 * OrderPresenterImpl.
 */
package com.smart.haier.zhenwei.order;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.activity.BaseToolbarActivity;
import com.smart.haier.norrarel.utils.FragmentUtils;

/**
 * 我的订单列表
 */
public class OrderListActivity extends BaseToolbarActivity {

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleText("我的订单");

    OrderListFragment orderListFragment = (OrderListFragment)
        getSupportFragmentManager().findFragmentById(R.id.dl);
    if (orderListFragment == null) {
      orderListFragment = new OrderListFragment();
      FragmentUtils.addFragment(getSupportFragmentManager(), orderListFragment, R.id.dl);
    }
    // The presenter is not stored here; only the constructor call connects it to the fragment.
    new OrderPresenterImpl(orderListFragment);
  }

}

/*
 * Shows one order's details. start() puts the order id into the Intent. onCreate reuses the
 * OrderDetailsFragment that is already attached after recreation, or adds a new one. It then
 * builds an OrderDetailsPresenter around that fragment with the order id, so a new presenter is
 * made on every creation.
 */
package com.smart.haier.zhenwei.order;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.activity.BaseToolbarActivity;
import com.smart.haier.norrarel.utils.FragmentUtils;

public class OrderDetailsActivity extends BaseToolbarActivity {

  public static void start(Context context, int oid) {
    Intent intent = new Intent(context, OrderDetailsActivity.class);
    intent.putExtra("oid", oid);
    // Starting an activity from a non-activity context such as the Application requires
    // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
    if (context instanceof Application) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }


  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleText("订单详情");

    OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment)
        getSupportFragmentManager().findFragmentById(R.id.dl);
    if (orderDetailsFragment == null) {
      orderDetailsFragment = new OrderDetailsFragment();
      FragmentUtils.addFragment(getSupportFragmentManager(), orderDetailsFragment, R.id.dl);
    }

    // If the Intent lacks the extra, the order id becomes -1.
    new OrderDetailsPresenter(getIntent().getIntExtra("oid", -1), orderDetailsFragment);
  }
}

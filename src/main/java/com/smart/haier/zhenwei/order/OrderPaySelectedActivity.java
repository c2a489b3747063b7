/*
 * Hosts the payment step for one order. start() passes the order id, price and title as extras.
 * onCreate reads them and adds an OrderPayFragment built from them, unless one is already
 * attached.
 */
package com.smart.haier.zhenwei.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.activity.SlidePanelActivity;
import com.smart.haier.norrarel.utils.FragmentUtils;

public class OrderPaySelectedActivity extends SlidePanelActivity {

  private double price;
  private String orderTitle;
  private int orderId;

  public static void start(Context context, int orderId, double price, String orderTitle) {
    Intent intent = new Intent(context, OrderPaySelectedActivity.class);
    intent.putExtra("oid", orderId);
    intent.putExtra("price", price);
    intent.putExtra("orderTitle", orderTitle);

    context.startActivity(intent);
    // overridePendingTransition(0, 0) removes the open animation, and it can only be applied when
    // the caller is an Activity.
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(0, 0);
    }
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    readIntent(getIntent());

    OrderPayFragment orderPayFragment = (OrderPayFragment)
        getSupportFragmentManager().findFragmentById(R.id.dl);
    if (orderPayFragment == null) {
      orderPayFragment = OrderPayFragment.newInstance(orderId, price, orderTitle);
      FragmentUtils.addFragment(getSupportFragmentManager(), orderPayFragment, R.id.dl);
    }
  }

  private void readIntent(Intent intent) {
    orderId = intent.getIntExtra("oid", 0);
    // A missing extra gives an id of 0, which is treated as invalid, so the activity finishes.
    // finish() does not return from onCreate, and price and title stay at their defaults.
    if (orderId == 0) {
      finish();
      return;
    }
    price = intent.getDoubleExtra("price", 0);
    orderTitle = intent.getStringExtra("orderTitle");
  }
}

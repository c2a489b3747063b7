/*
 * Shows the outcome of a payment. start() packs the result code, order id, title, price and an
 * isFromPay flag into extras. onCreate reads them into fields and picks a branch on payResult: -1
 * closes at once, 0 shows the failure state, and any other value shows the success state. Both
 * visible states fill in the title and price through updateViews and wire a debounced action
 * button. Both button handlers open OrderListActivity only when isFromPay is true, then finish.
 * The overridden finish() always suppresses the exit animation.
 */
package com.smart.haier.zhenwei.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.activity.BaseActivity;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.norrarel.ActionCallback;

public class PayResultActivity extends BaseActivity {

  ImageView statusIcon;
  TextView titleView;
  TextView orderTitleView;
  TextView priceView;
  TextView actionButton;
  TextView hintView;

  private int oid;
  private int payResult;
  private String orderTitle;
  private double price;
  private boolean isFromPay;

  public static void start(
      Context context,
      int payResult,
      int oid,
      String orderTitle,
      double price,
      boolean isFromPay) {
    Intent intent = new Intent(context, PayResultActivity.class);
    intent.putExtra("payresult", payResult);
    intent.putExtra("oid", oid);
    intent.putExtra("orderTitle", orderTitle);
    intent.putExtra("price", price);
    intent.putExtra("isfrom", isFromPay);
    context.startActivity(intent);
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(0, 0);
    }
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The immersive flags and light status bar apply only on API 23 and later, where
    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
              | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
      );
    }
    setContentView(R.layout.aa);
    bindViews();
    // readIntent must run after bindViews and before the branch below, because the branch reads
    // payResult and updateViews uses the fields that readIntent fills.
    readIntent(getIntent());

    // A missing payresult extra defaults to 0 and so shows the failure state. Only an explicit -1
    // closes the screen.
    if (payResult == -1) {
      finish();
      return;
    } else if (payResult == 0) {
      statusIcon.setSelected(false);
      titleView.setText("支付失败");
      actionButton.setText("重新支付");

      updateViews();
      ClickUtils.setDebouncedClick(actionButton, new ActionCallback() {
        @Override public void call(Object obj) {
          onPayActionClicked(obj);
        }
      });
    } else {
      statusIcon.setSelected(true);
      titleView.setText("支付成功");
      actionButton.setText("完成");

      updateViews();
      ClickUtils.setDebouncedClick(actionButton, new ActionCallback() {
        @Override public void call(Object obj) {
          returnToOrderList(obj);
        }
      });
    }
  }


  final void onPayActionClicked(Object obj) {
    if (isFromPay) {
      startActivity(new Intent(this, OrderListActivity.class));
    }
    finish();
  }

  private void returnToOrderList(Object obj) {
    if (isFromPay) {
      startActivity(new Intent(this, OrderListActivity.class));
    }
    finish();
  }

  private void bindViews() {
    statusIcon = (ImageView) findViewById(R.id.f8);
    titleView = (TextView) findViewById(R.id.f9);
    orderTitleView = (TextView) findViewById(R.id.f0);
    priceView = (TextView) findViewById(R.id.fa);
    actionButton = (TextView) findViewById(R.id.fb);
    hintView = (TextView) findViewById(R.id.f_);
  }

  private void updateViews() {
    // The hint is hidden when the title is empty or the price is exactly 0. readIntent already
    // substitutes a default title, so in practice a price of 0 is what hides it.
    if (TextUtils.isEmpty(orderTitle) || price == 0d) {
      hintView.setVisibility(View.INVISIBLE);
      return;
    }
    hintView.setVisibility(View.VISIBLE);
    orderTitleView.setText(orderTitle);
    // String.valueOf prints the raw double, so a price of 12 shows as 12.0 and 12.5 as 12.5.
    String priceStr = String.valueOf(price);
    priceView.setText(priceStr);
  }

  private void readIntent(Intent intent) {
    payResult = intent.getIntExtra("payresult", 0);
    oid = intent.getIntExtra("oid", 0);
    orderTitle = intent.getStringExtra("orderTitle");
    price = intent.getDoubleExtra("price", 0d);
    isFromPay = intent.getBooleanExtra("isfrom", false);
    if (TextUtils.isEmpty(orderTitle)) {
      orderTitle = "示例商店收银端";
    }
  }

  @Override public void finish() {
    super.finish();
    overridePendingTransition(0, 0);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed and routed through finish(), so the back key also gets the zero-duration
    // exit transition.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}

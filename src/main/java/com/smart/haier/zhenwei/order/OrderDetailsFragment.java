/*
 * Renders one order's details. onCreateView registers with EventBus, binds views, builds a Tangram
 * engine with two cell types and asks the presenter to load. The presenter calls showData with a
 * JSON array of two cards. renderData feeds that array to the engine and reads the second card to
 * show, slide in or hide a bottom pay button. Pay events from EventBus go to presenter.requestPay
 * along with a Handler that passes messages back to handlePayResult. A payment-result event opens
 * PayResultActivity and reloads the screen.
 */
package com.smart.haier.zhenwei.order;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.ui.cell.OrderDetailsCommodityViewHolder;
import com.smart.haier.zhenwei.ui.cell.OrderDetailsCommodityViewHolderCell;
import com.smart.haier.zhenwei.ui.cell.OrderDetailsViewHolder;
import com.smart.haier.zhenwei.ui.cell.OrderDetailsViewHolderCell;
import com.smart.haier.zhenwei.ui.view.ProgressView;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.zhenwei.utils.ScreenUtils;
import com.smart.haier.zhenwei.wxapi.WXPayEntryActivity;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.norrarel.ActionCallback;
import com.norrarel.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailsFragment extends BaseFragment implements OrderContract.OrderView {

  SwipeRefreshLayout refreshLayout;
  RecyclerView recyclerView;
  ProgressView progressView;

  private TangramEngine tangramEngine;
  private OrderContract.OrderPresenter presenter;
  private TextView payButton;
  private OrderListFragment.PayEvent pendingPayEvent;
  /**
   * This is 38dp in pixels. It is both the button's height and the distance the button slides down
   * to hide, and the presenter reserves the same 38dp as the bottom margin of the details card.
   */
  private int payButtonHeight = ScreenUtils.dpToPx(AppManager.getContext(), 38f);
  /**
   * Forwards every message it receives to the presenter's handlePayResult. It is cleared and set
   * to null in onDestroyView so no queued message outlives the view.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      presenter.handlePayResult(msg);
    }
  };

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Paired with the unregister in onDestroyView, so events arrive only while the view exists.
    EventBus.getDefault().register(this);

    View view = inflater.inflate(R.layout.b4, container, false);
    bindViews(view);
    initViews();
    // The presenter must already have been delivered through onResult, because it is used here
    // without a null check.
    presenter.execute();
    return view;
  }

  private void bindViews(View view) {
    refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.gx);
    recyclerView = (RecyclerView) view.findViewById(R.id.dg);
    progressView = (ProgressView) view.findViewById(R.id.gw);
  }

  private void initViews() {
    refreshLayout.setColorSchemeResources(R.color.t);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        refreshData();
      }
    });

    tangramEngine = createTangramEngine();
    tangramEngine.bindView(recyclerView);
  }

  final void refreshData() {
    presenter.refresh();
  }

  private TangramEngine createTangramEngine() {
    TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(getActivity());
    // Type 1 maps to the commodity cell and type 2 to the details cell. The presenter emits
    // exactly these item types, so changing one side requires changing the other.
    builder.registerCell(1, OrderDetailsCommodityViewHolderCell.class,
            new ViewHolderCreator<>(R.layout.bv, OrderDetailsCommodityViewHolder.class, ConstraintLayout.class));
    builder.registerCell(2, OrderDetailsViewHolderCell.class,
            new ViewHolderCreator<>(R.layout.bw, OrderDetailsViewHolder.class, LinearLayout.class));
    return builder.build();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
    handler.removeCallbacksAndMessages(null);
    handler = null;
  }

  @Override public void onResult(OrderContract.OrderPresenter presenter) {
    this.presenter = presenter;
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventPay(OrderListFragment.PayEvent event) {
    // The event is kept so that a later payment result can show its order id, title and amount.
    this.pendingPayEvent = event;
    presenter.requestPay(event.orderId, event.payType, handler, getActivity());
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventPayResult(WXPayEntryActivity.PayResultEvent event) {
    // Only for a payment this screen started.
    if (pendingPayEvent != null) {
      PayResultActivity.start(
          getActivity(),
          event.getCode(),
          pendingPayEvent.orderId,
          pendingPayEvent.orderTitle,
          pendingPayEvent.amount,
          false
      );
    }
    // The list reloads after every payment result, whether or not this screen started the payment.
    refreshLayout.setRefreshing(true);
    presenter.refresh();
  }

  @Override public void showData(final String json, boolean refresh, String msg) {
    // Only refresh calls render the JSON, 300 ms later. Any other call discards the JSON, and the
    // spinner is stopped in both cases.
    if (refresh) {
      try {
        refreshLayout.postDelayed(new Runnable() {
          @Override public void run() {
            renderData(json);
          }
        }, 300);
      } finally {
        refreshLayout.setRefreshing(false);
      }
    }
    refreshLayout.setRefreshing(false);
  }

  private void renderData(String json) {
    // This runs after a delay, so the view may already be destroyed.
    if (getView() == null) {
      return;
    }
    try {
      JSONArray jsonArray = new JSONArray(json);
      // Index 1 is the details card. An array with fewer than two cards, or the empty text the
      // presenter sends on errors, throws JSONException and leads to the empty-state branch.
      JSONObject payLayer = jsonArray.getJSONObject(1);

      tangramEngine.setData(jsonArray);
      tangramEngine.refresh();

      // The first successful render swaps the progress view for the list; later renders leave
      // visibility unchanged.
      if (recyclerView.getVisibility() == View.GONE) {
        recyclerView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
      }

      updatePayButton(payLayer);
    } catch (JSONException e) {
      e.printStackTrace();
      progressView.showText("暂无数据");
      progressView.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
  }

  @Override public boolean isReady() {
    return isAdded();
  }

  private void updatePayButton(JSONObject payLayer) {
    // A details card without a style means no payment is due. A visible button then slides down by
    // its own height after 500 ms.
    if (payLayer.optJSONObject("style") == null) {
      if (payButton != null && payButton.getTranslationY() == 0) {
        payButton.animate().translationY(payButtonHeight).setStartDelay(500).start();
      }
      return;
    }
    // The button is created once and added to the root view, which is cast to FrameLayout. It
    // starts one button height below its final place and animates up after 500 ms.
    if (payButton == null) {
      payButton = new TextView(getActivity());
      payButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.t));
      payButton.setGravity(Gravity.CENTER);
      payButton.setTextColor(Color.WHITE);
      payButton.setText("去支付");
      payButton.setTranslationY(payButtonHeight);
      FrameLayout.LayoutParams buttonParams =
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, payButtonHeight);
      buttonParams.gravity = Gravity.BOTTOM;
      ((FrameLayout) getView()).addView(payButton, buttonParams);
      payButton.animate().translationY(0).setStartDelay(500).start();
    } else if (payButton.getTranslationY() > 0) {
      payButton.animate().translationY(0).setStartDelay(500).start();
    }

    // The order id and price come from the msg object of the first item, which the presenter fills
    // from the OrderItem.
    JSONArray itemsArray = payLayer.optJSONArray("items");
    JSONObject msgObj = itemsArray.optJSONObject(0).optJSONObject("msg");
    final int orderId = msgObj.optInt("oid");
    final double price = msgObj.optDouble("price");

    // The listener is set again on every render so that the click uses the latest id and price.
    ClickUtils.setDebouncedClick(payButton, new ActionCallback() {
      @Override public void call(Object obj) {
        startPay(orderId, price, obj);
      }
    });
  }

  private void startPay(int orderId, double price, Object obj) {
    // 跳转到拉起支付页面
    OrderPaySelectedActivity.start(getActivity(), orderId, price, "");
  }
}

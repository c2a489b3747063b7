/*
 * Loads one order's details and turns them into the two-card JSON that the details fragment
 * renders. refresh sets the inherited refreshing flag and posts a request carrying the method id,
 * user id and order id. The callback maps the OrderDetails to JSON on the IO scheduler, then hands
 * the result to the view on the main thread. The first card lists each ordered item as a type 1
 * cell. The second card holds the whole OrderItem as one type 2 cell and gets a bottom margin only
 * when payment is still due.
 */
package com.smart.haier.zhenwei.order;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.norrarel.model.OrderDetails;
import com.smart.haier.norrarel.model.OrderItem;
import com.smart.haier.zhenwei.model.TangramData;
import com.smart.haier.zhenwei.model.TangramItem;
import com.smart.haier.zhenwei.ui.cell.Style;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.ScreenUtils;
import com.norrarel.ActionCallback;
import com.norrarel.ApiCodes;
import com.norrarel.Function;
import com.norrarel.IoScheduler;
import com.norrarel.MainThreadScheduler;
import com.norrarel.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 订单详情
 */
public class OrderDetailsPresenter extends OrderPresenterImpl {
  private int orderId;

  public OrderDetailsPresenter(int orderId, OrderContract.OrderView orderView) {
    super(orderView);
    this.orderId = orderId;
  }

  @Override public void execute() {
    refresh();
  }

  @Override public void refresh() {
    // The view receives this flag in showData and renders only when it is true. Because execute
    // also goes through refresh, every load renders.
    refreshing = true;
    buildTipsData();
  }

  /**
   * 请求订单详情
   */
  private void buildTipsData() {

    String requestUrl = "http://203.0.113.10:8008/AppApi/v1/json";

    OkHttpResultCallback resultCallback = new OkHttpResultCallback<OrderDetails>() {
      @Override public void onResponse(OrderDetails response, int id) {
        bindDetails(response, id);
      }

      @Override public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
        if (view.isReady()) {
          // On error the view receives an empty string, which fails to parse and so shows the
          // empty state.
          view.showData("", refreshing, "");
        }
      }

      private void bindDetails(OrderDetails response, int id) {

        // Building and serializing the cards runs on the IO scheduler. Only showJson, which
        // touches the view, runs on the main thread.
        ObservableSource.just(response)
            .subscribeOn(IoScheduler.io())
            .map(new Function() {
              @Override
              public Object apply(Object orderDetails) {
                return buildJson((OrderDetails) orderDetails);
              }
            })
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(new ActionCallback() {
              @Override
              public void call(Object json) {
                showJson((String) json);
              }
            });
      }

      String buildJson(OrderDetails orderDetails) {

        List<TangramData> tangramDataList;
        OrderItem orderItem = orderDetails.getBody();

        TangramData detailsCard = new TangramData();
        detailsCard.setType(1);

        // Payment is due when payStatus is 0 and status is not 4. For example, payStatus 0 with
        // status 1 adds the margin, while payStatus 1 or status 4 does not. The fragment treats
        // the presence of this style as the signal to show its pay button.
        boolean needPay = orderItem.getPayStatus() == 0 && orderItem.getStatus() != 4;
        if (needPay) {
          Style style = new Style();
          // Reserves 38dp in pixels, the same height the fragment gives its pay button, so the
          // button does not cover the card.
          style.margin = Arrays.asList("0", "0", String.valueOf(ScreenUtils.dpToPx(AppManager.getContext(), 38f)), "0");
          detailsCard.setStyle(style);
        }

        // layer 2
        TangramItem<OrderItem> tangramItem = new TangramItem<>();
        tangramItem.setType(2);
        tangramItem.setMsg(orderItem);
        List<TangramItem> tangramItems = Arrays.asList(tangramItem);
        detailsCard.setItems(tangramItems);

        String data = "";
        try {
          // layer 1
          TangramData itemsCard = buildTangramData(orderItem);
          // The items card comes first and the details card second. The fragment reads index 1 for
          // its pay state, so this order must stay.
          tangramDataList = Arrays.asList(itemsCard, detailsCard);
          Gson gson = new Gson();
          data = gson.toJson(tangramDataList);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return data;
      }

      private void showJson(String json) {
        if (view.isReady()) {
          view.showData(json, refreshing, "");
        }
      }
    };


    HttpRequests.postRequest(
        requestUrl,
        RequestParamsBuilder
            .getInstance()
            .withMethodId(ApiCodes.ORDER_DETAILS_WID)
            .withUid(AppManager.getUserId())
            .withOid(orderId)
            .build(),
        resultCallback,
        "");
  }

  @NonNull private TangramData buildTangramData(OrderItem orderItem) {
    TangramData itemsCard = new TangramData();
    itemsCard.setType(1);

    List<OrderItem.ItemsListBean> itemsListBeen = orderItem.getItems_list();
    // Each item keeps its list position and becomes a type 1 cell.
    List<TangramItem> valueList = new ArrayList<>(itemsListBeen.size());
    for (OrderItem.ItemsListBean value : itemsListBeen) {
      TangramItem<OrderItem.ItemsListBean> item = new TangramItem<>();
      item.setType(1);
      item.setMsg(value);

      valueList.add(item);
    }
    itemsCard.setItems(valueList);
    return itemsCard;
  }

}

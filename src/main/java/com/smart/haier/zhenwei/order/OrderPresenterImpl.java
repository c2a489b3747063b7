/*
 * Loads the user's orders page by page from the JSON API, turns them into Tangram card JSON for
 * the order view, and runs the pay request for an order. refresh and loadPage share fetchOrders,
 * guarded by the loading flag. The refreshing flag tells the view whether to replace or append the
 * result. Mapping to JSON runs on the IO scheduler and delivery runs on the main thread.
 * requestPay asks the server for pay data, then finishes directly, launches WeChat, or runs Alipay
 * on a worker thread whose result returns through handlePayResult, and outcomes are announced as
 * PayResultEvent.
 */
package com.smart.haier.zhenwei.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.BaseModel;
import com.smart.haier.zhenwei.model.CallWxParam;
import com.smart.haier.zhenwei.model.Order;
import com.smart.haier.norrarel.model.OrderItem;
import com.smart.haier.zhenwei.model.TangramData;
import com.smart.haier.zhenwei.model.TangramItem;
import com.smart.haier.zhenwei.ui.cell.Style;
import com.smart.haier.zhenwei.utils.AlipayResult;
import com.smart.haier.zhenwei.utils.CollectionUtils;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.LogUtils;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.zhenwei.utils.OkHttpResultCallbackDialog;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.ScreenUtils;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.smart.haier.zhenwei.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norrarel.ApiCodes;
import com.norrarel.IoScheduler;
import com.norrarel.MainThreadScheduler;
import com.norrarel.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class OrderPresenterImpl implements OrderContract.OrderPresenter {

    protected OrderContract.OrderView view;

    /**
     * True when the latest request came from refresh and false when it came from loadPage. It is
     * read again when the response is delivered.
     */
    protected boolean refreshing;

    /**
     * Set while a list request is in flight. refresh and loadPage do nothing until the response or
     * error clears it.
     */
    boolean loading;

    /**
     * Blocks a second requestPay until the current server response, error or dialog cancel clears
     * it.
     */
    private boolean paying;

    public OrderPresenterImpl(OrderContract.OrderView view) {
        this.view = view;
        // Hands this presenter to the view at construction, so the view can call execute, refresh
        // and loadPage.
        this.view.onResult(this);
    }

    @Override
    public void execute() {
        refresh();
    }

    /**
     * Posts one list request, with withPn given the page and withRn given 10. cardId passes
     * through untouched so the view knows which card to append to. It is empty for a refresh.
     */
    private void fetchOrders(int page, String cardId) {
        HttpRequests.postRequest("http://203.0.113.1:8008/AppApi/v1/json",
                RequestParamsBuilder.getInstance()
                        .withMethodId(ApiCodes.code1401)
                        .withUid(AppManager.getUserId())
                        .withPn(page)
                        .withRn(10)
                        .build(), new OkHttpResultCallback<Order>() {

                    @Override
                    public void onResponse(Order o, int i) {
                        handleOrder(o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the view gets an empty string, which it cannot parse, so it
                        // shows the empty state or ends paging.
                        super.onError(call, e, id);
                        loading = false;
                        if (view.isReady()) {
                            view.showData("", refreshing, cardId);
                        }
                    }

                    public void handleOrder(Order order, int id) {

                        // loading is cleared in finally even when the view is gone, and before the
                        // asynchronous mapping has finished.
                        try {
                            if (!view.isReady()) {
                                return;
                            }
                            ObservableSource.just(order)
                                    .subscribeOn(IoScheduler.io())
                                    .map(o -> buildOrderJson(page, o))
                                    .observeOn(MainThreadScheduler.mainThread())
                                    .subscribe(json -> deliverResult(cardId, json));
                        } finally {
                            loading = false;
                        }
                    }

                    // Page 1 yields a three-card array: tips, the order card, and the placeholder
                    // with id orderloadmore. Later pages yield only the order items, ready to
                    // append to the existing card. A null body or empty list yields an empty
                    // string, so a page 3 with no orders ends paging in the view.
                    private String buildOrderJson(int page, Order order) {
                        String data = "";
                        if (order == null || order.getBody() == null) {
                            return data;
                        }
                        List<OrderItem> orders = order.getBody().getList();
                        if (CollectionUtils.isEmpty(orders)) {
                            return data;
                        }
                        TangramData orderTangramData = buildOrderData(orders);
                        try {
                            if (page > 1) {
                                data = new Gson().toJson(orderTangramData.getItems());
                            } else {
                                data = new Gson().toJson(Arrays.asList(buildTipsData(),
                                        orderTangramData,
                                        buildPlaceholderData("orderloadmore", "")));
                            }
                        } catch (Exception e) {
                            // A Gson failure leaves data empty, which has the same effect as
                            // having no orders.
                            e.printStackTrace();
                        }
                        return data;
                    }

                    // Reads refreshing at delivery time, not at request time.
                    private void deliverResult(String cardId, String json) {
                        view.showData(json, refreshing, cardId);
                    }
                }, "");
    }

    /**
     * Builds a card of type 21 holding one item of type 2, which the view renders with the header
     * cell.
     */
    private TangramData buildTipsData() {
        TangramData tips = new TangramData();
        tips.setType(21);
        TangramItem<String> tip = new TangramItem<>();
        tip.setType(2);
        tip.setMsg("1、请 10 分钟内完成支付，超时将取消订单；\n2、支付成功后请稍后刷新查看订单状态。");
        tips.setItems(Arrays.asList(tip));
        return tips;
    }

    /**
     * Builds a type 1 card, 60 high, with a single type 120 item that ProgressView renders. Its id
     * lets the view find it to show the end text.
     */
    private TangramData buildPlaceholderData(String id, String text) {
        TangramData data = new TangramData();
        data.setId(id);
        data.setType(1);
        Style style = new Style();
        style.height = 60;
        data.setStyle(style);
        TangramItem<String> placeholder = new TangramItem<>();
        //与之对应的组件类型
        placeholder.setType(120);
        placeholder.setMsg(null == text ? "" : text);
        data.setItems(Arrays.asList(placeholder));
        return data;
    }

    @NonNull
    private TangramData buildOrderData(List<OrderItem> list) {
        TangramData data = new TangramData();
        data.setId("order");
        data.setLoad("orderload");
        data.setLoadType(1);
        data.setHasMore(true);
        data.setType(1);
        Style style = new Style();
        // The top padding and the vertical gap both use 10dp converted to pixels, stored as a
        // string.
        String paddingTop = "" + ScreenUtils.dpToPx(AppManager.getContext(), 10f);
        //父卡片相对子单元的padding
        style.padding = Arrays.asList(paddingTop, "0", "0", "0");
        //卡片中的组件间隔
        style.vGap = paddingTop;
        data.setStyle(style);

        List<TangramItem> items = new ArrayList<>(list.size());
        for (OrderItem order : list) {
            TangramItem<OrderItem> item = new TangramItem<>();
            //定义与之对应的组件类型
            item.setType(1);
            item.setMsg(order);
            items.add(item);
        }
        data.setItems(items);
        return data;
    }

    @Override
    public void refresh() {
        // Ignored while another list request is running. A refresh always starts from page 1 with
        // no card id.
        if (loading) {
            return;
        }
        loading = true;
        refreshing = true;
        fetchOrders(1, "");
    }

    @Override
    public void loadPage(int page, String cardId) {
        if (loading) {
            return;
        }
        loading = true;
        refreshing = false;
        fetchOrders(page, cardId);
    }

    @Override
    public void requestPay(int oid, int payType, Handler handler, Activity activity) {
        if (paying) {
            return;
        }
        paying = true;
        HttpRequests.postRequest("http://203.0.113.1:8008/AppApi/v1/json",
                RequestParamsBuilder.getInstance()
                        .withMethodId(ApiCodes.code1518)
                        .withUid(AppManager.getUserId())
                        .withOid(oid)
                        .withPayType(payType)
                        .build(), new OkHttpResultCallbackDialog<String>(activity) {

                    @Override
                    public void response(String o, int i) {
                        handleResponse(o, i);
                    }

                    @Override
                    public void cancelDialog() {
                        // A dismissed dialog is reported as result code 0, so the list screen
                        // still reloads.
                        EventBus.getDefault().post(new WXPayEntryActivity.PayResultEvent(0));
                        paying = false;
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        EventBus.getDefault().post(new WXPayEntryActivity.PayResultEvent(0));
                        paying = false;
                    }

                    public void handleResponse(String body, int i) {
                        // payType 2 launches no external app. It posts result code 1 only when
                        // retCode is 0 and the head passes SignatureVerifier.
                        if (payType == 2) {
                            BaseModel model = new Gson().fromJson(body, BaseModel.class);
                            if (model.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(model.getHead())) {
                                EventBus.getDefault().post(new WXPayEntryActivity.PayResultEvent(1));
                            }
                        } else {
                            // 1 launches WeChat; any other value launches Alipay.
                            if (payType == 1) {
                                //微信支付
                                startWechatPay(body);
                            } else {
                                //支付宝支付
                                startAlipay(body, activity, handler);
                            }
                        }
                        // Cleared as soon as the external payment is launched, not when it
                        // finishes.
                        paying = false;
                    }
                }, "");
    }

    @Override
    public void handlePayResult(Message msg) {
        // Only what 1, the value startAlipay sends, is handled. A status of "9000" posts result
        // code 1 and any other status posts 0.
        switch (msg.what) {
            case 1:
                AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                payResult.parse();
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    EventBus.getDefault().post(new WXPayEntryActivity.PayResultEvent(1));
                } else {
                    EventBus.getDefault().post(new WXPayEntryActivity.PayResultEvent(0));
                }
                break;
            default:
                break;
        }
    }

    /**
     * payV2 runs on a new thread because it blocks until the Alipay flow returns. The result map
     * goes to the fragment's handler with what set to 1. An empty body does nothing and posts no
     * event.
     */
    private void startAlipay(String body, Activity activity, Handler handler) {
        BaseModel model = new Gson().fromJson(body, BaseModel.class);
        String alipayResult = model.getBody();
        if (!TextUtils.isEmpty(alipayResult)) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(alipayResult, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    private void startWechatPay(String body) {
        CallWxParam param = new Gson().fromJson(body, CallWxParam.class);
        // Stops without launching WeChat unless retCode is 0 and the head passes
        // SignatureVerifier.
        if (param.getPubCode().getRetCode() != 0 || !SignatureVerifier.verify(param.getHead())) {
            return;
        }
        CallWxParam.BodyBean bb = param.getBody();
        IWXAPI api = WXAPIFactory.createWXAPI(AppManager.getContext(), "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        // Every PayReq field is copied from the server body, and sendReq's return value is only
        // logged.
        PayReq req = new PayReq();
        req.appId = bb.getAppId();
        req.nonceStr = bb.getNonceStr();
        req.packageValue = bb.getPackageValue();
        req.partnerId = bb.getPartnerId();
        req.prepayId = bb.getPrepayId();
        req.timeStamp = bb.getTimeStamp();
        req.sign = bb.getSign();
        req.extData = bb.getExtData();
        boolean code = api.sendReq(req);
        LogUtils.logDebug("调起微信支付 ： " + code);
    }
}

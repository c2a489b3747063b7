/*
 * Runs the order confirmation screen for one toid: it loads an order preview and the user's
 * balance, lets the user choose delivery or pickup, a payment method and a coupon, then submits
 * the order and starts the chosen payment. The fields deliveryMode, payType, addressId,
 * selectedCoupon and products are shared state that every request and price update reads, so the
 * click handlers only change them and the network calls consume them. EventBus links this screen
 * to the address and coupon screens and to the WeChat result, which is why it registers in
 * onCreate and unregisters in onDestroy. The Alipay call runs on a background thread and reports
 * back through payHandler on the main thread.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.coupon.CouponsActivity;
import com.smart.haier.zhenwei.model.AddressMode;
import com.smart.haier.zhenwei.model.BaseModel;
import com.smart.haier.zhenwei.model.CallWxParam;
import com.smart.haier.zhenwei.model.CheckOrder;
import com.smart.haier.norrarel.model.Coupon;
import com.smart.haier.zhenwei.model.UserBalance;
import com.smart.haier.zhenwei.order.PayResultActivity;
import com.smart.haier.norrarel.ui.view.MyListView;
import com.smart.haier.zhenwei.ui.view.SpanTextView;
import com.smart.haier.zhenwei.utils.AlipayResult;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.norrarel.utils.CommonUtils;
import com.smart.haier.zhenwei.utils.DecimalMath;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.LogUtils;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.zhenwei.utils.OkHttpResultCallbackDialog;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.ScreenUtils;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.smart.haier.norrarel.utils.ToastUtils;
import com.smart.haier.norrarel.utils.TrolleyUtils;
import com.smart.haier.norrarel.utils.UserPrefs;
import com.smart.haier.zhenwei.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norrarel.ApiCodes;
import com.norrarel.MallFragment;
import com.norrarel.ProductAdapter;
import com.norrarel.StringArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmOrderActivity extends BaseActivity {
    /**
     * View references are all filled by initViews from the a4 layout; onCreate calls it before
     * anything else, so every later method assumes they are non-null.
     */
    ImageView backImage;
    RelativeLayout titleLayout;
    RelativeLayout couponLayout;
    ImageView addressImage;
    TextView receiverLabel;
    TextView phoneLabel;
    TextView receiverName;
    TextView receiverPhone;
    TextView receiverAddress;
    TextView pickupName;
    TextView pickupAddress;
    TextView weChatPayView;
    TextView alipayView;
    SpanTextView balancePayView;
    MyListView productList;
    TextView totalPriceText;
    RelativeLayout bottomLayout;
    TextView submitButton;
    RelativeLayout pickupInfoLayout;
    TextView noAddressHint;
    RelativeLayout addressInfoLayout;
    RelativeLayout addressLayout;
    TextView couponTitle;
    LinearLayout deliveryModeLayout;
    LinearLayout pickupModeLayout;
    ImageButton deliveryModeButton;
    ImageButton pickupModeButton;
    View deliveryDivider;
    View addressDivider;
    View pickupDivider;
    View messageDivider;
    EditText messageEdit;
    TextView deliveryTimeText;
    EditText pickupNameEdit;
    EditText pickupPhoneEdit;
    TextView timeTab1;
    TextView timeTab2;
    TextView timeTab3;

    private int shopType;
    /**
     * Packs toId and time under the keys "toid" and "time", which onCreate reads back with a
     * default of 0 when they are missing.
     */
    public static void start(Context context, int toId, long time) {
        Intent i = new Intent(context, ConfirmOrderActivity.class);
        i.putExtra("toid",toId);
        i.putExtra("time",time);
        context.startActivity(i);
    }
    /**
     * Sent as toid in both the preview and the submit request, and passed to the coupon screen so
     * that it can offer coupons for this order.
     */
    private int toId;
    /**
     * Base moment for the three time tabs: tab one shows it as it is, and the other two show it
     * one and two days later.
     */
    private long time;
    //配送方式 1 配送 2 自提
    private int deliveryMode = 1;
    /**
     * Zero means no address is known; switchToDelivery hides the receiver labels in that case. The
     * value is set from an address event or from the first address in a preview response.
     */
    private int addressId = 0;

    /**
     * 当前支付方式
     * 1微信 2余额 7支付宝
     */
    int payType = 7;

    /**
     * Built on the first successful preview and then reused, so later previews only replace its
     * data.
     */
    private ProductAdapter productAdapter;

    /**
     * Product lines of the latest preview; updateTotalPrice sums them, and it does nothing while
     * this is still null.
     */
    private List<CheckOrder.BodyBean.ProductBean> products;

    /**
     * Set by the coupon event and cleared by updateTotalPrice when the order total is not above
     * the coupon amount, so a cleared coupon is never sent on submit.
     */
    private Coupon.BodyBean selectedCoupon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4);
        // Must come first, because every step below dereferences the view fields it assigns.
        initViews();

        backImage.setSelected(true);
        // Registered before any child screen can be opened, so the address and coupon events they
        // post reach this activity.
        EventBus.getDefault().register(this);
        toId = getIntent().getIntExtra("toid", 0);
        time = getIntent().getLongExtra("time", 0);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        initTimeOptions();
        bindTimeTabs();
        // Marks the Alipay view as selected so that it matches the default payType of 7.
        selectAlipayPay();
        // The storage level picks the delivery promise text: level 1, level 2, and any other value
        // each get their own text.
        if(AppManager.storage.getLevel() == 1){
            deliveryTimeText.setText("预计3-5日内送达");
        }else  if(AppManager.storage.getLevel() == 2){
            deliveryTimeText.setText("次日内送达");
        }else{
            deliveryTimeText.setText("2小时内送达");
        }
        // switchToDelivery shows the address block, and the next three lines then hide both info
        // layouts behind the no-address hint until the preview response fills in a real address.
        switchToDelivery();
        pickupInfoLayout.setVisibility(View.GONE);
        addressInfoLayout.setVisibility(View.GONE);
        noAddressHint.setVisibility(View.VISIBLE);

        ClickUtils.setDebouncedClick(addressLayout, this::onAddressClick);
        ClickUtils.setDebouncedClick(couponLayout, this::onCouponClick);
        ClickUtils.setDebouncedClick(backImage, this::onCloseClick);
        bindLayoutClicks();

        // The preview and the balance are requested independently, so either one can arrive first;
        // neither depends on the other's result.
        loadCheckOrder();
        loadBalance();
        // 提交订单
        ClickUtils.setDebouncedClick(submitButton, this::onSubmitClick);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressMode.BodyBean event){
        addressId = event.getAid();
        receiverLabel.setVisibility(View.VISIBLE);
        phoneLabel.setVisibility(View.VISIBLE);
        if (AppManager.storage.getSelfGet() == 1){
            showAddress();
            pickupModeLayout.setVisibility(View.VISIBLE);
        }else {
            pickupModeLayout.setVisibility(View.GONE);
        }
        loadCheckOrder();
    }
    /* 自提时读取本地地址*/
    @Override
    protected void onResume() {
        super.onResume();
        if (AppManager.storage.getSelfGet() == 1){
            pickupModeLayout.setVisibility(View.VISIBLE);
            showAddress();
        }else {
            pickupModeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Binds every view, wires the three payment views and prefills the pickup contact. The payment
     * views only change payType; nothing is charged until the order is submitted.
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.df);
        titleLayout = (RelativeLayout) findViewById(R.id.de);
        couponLayout = (RelativeLayout) findViewById(R.id.ep);
        addressImage = (ImageView) findViewById(R.id.dw);
        receiverLabel = (TextView) findViewById(R.id.dz);
        phoneLabel = (TextView) findViewById(R.id.e0);
        receiverName = (TextView) findViewById(R.id.e1);
        receiverPhone = (TextView) findViewById(R.id.e2);
        receiverAddress = (TextView) findViewById(R.id.e3);
        pickupName = (TextView) findViewById(R.id.ea);
        pickupAddress = (TextView) findViewById(R.id.eb);
        weChatPayView = (TextView) findViewById(R.id.em);
        alipayView = (TextView) findViewById(R.id.el);
        balancePayView = (SpanTextView) findViewById(R.id.en);
        productList = (MyListView) findViewById(R.id.eo);
        totalPriceText = (TextView) findViewById(R.id.dn);
        bottomLayout = (RelativeLayout) findViewById(R.id.dm);
        submitButton = (TextView) findViewById(R.id.dp);
        pickupInfoLayout = (RelativeLayout) findViewById(R.id.e8);
        noAddressHint = (TextView) findViewById(R.id.dx);
        addressInfoLayout = (RelativeLayout) findViewById(R.id.dy);
        addressLayout = (RelativeLayout) findViewById(R.id.dv);
        couponTitle = (TextView) findViewById(R.id.er);
        deliveryModeLayout = (LinearLayout) findViewById(R.id.dr);
        pickupModeLayout = (LinearLayout) findViewById(R.id.e5);
        deliveryModeButton = (ImageButton) findViewById(R.id.ds);
        pickupModeButton = (ImageButton) findViewById(R.id.e6);
        deliveryDivider = findViewById(R.id.du);
        addressDivider = findViewById(R.id.e4);
        pickupDivider = findViewById(R.id.e7);
        messageDivider = findViewById(R.id.ek);
        messageEdit = (EditText) findViewById(R.id.es);
        deliveryTimeText = (TextView) findViewById(R.id.dt);
        pickupNameEdit = (EditText) findViewById(R.id.ee);
        pickupPhoneEdit = (EditText) findViewById(R.id.ef);
        timeTab1 = (TextView) findViewById(R.id.eh);
        timeTab2 = (TextView) findViewById(R.id.ei);
        timeTab3 = (TextView) findViewById(R.id.ej);
        weChatPayView.setOnClickListener(this::onWeChatPayClick);
        alipayView.setOnClickListener(this::onAlipayClick);
        balancePayView.setOnClickListener(this::onBalancePayClick);
        if (!"1".equals("1")) {
            weChatPayView.setVisibility(View.GONE);
            alipayView.setVisibility(View.VISIBLE);
            balancePayView.setVisibility(View.VISIBLE);
        } else {
            weChatPayView.setVisibility(View.VISIBLE);
            alipayView.setVisibility(View.VISIBLE);
            balancePayView.setVisibility(View.VISIBLE);
        }
        // 回填上次保存的自提人信息
        String[] selfGetInfo = UserPrefs.getSelfGetInfo(getApplicationContext());
        pickupNameEdit.setText(selfGetInfo[0]);
        pickupPhoneEdit.setText(selfGetInfo[1]);
    }

    /**
     * Payment view clicks only record the choice; the payment itself starts after a successful
     * submit, in handlePayResponse.
     */
    private void onWeChatPayClick(View view) {
        payWithWeChat();
    }

    private void onAlipayClick(View view) {
        payWithAlipay();
    }

    private void onBalancePayClick(View view) {
        payWithBalance();
    }

    /**
     * Posts the tracking key and then opens the address list; the chosen address comes back
     * through onEventMainThread, not through an activity result.
     */
    void onAddressClick(Object view) {
        EventBus.getDefault().post(new StringArray("UM_HOME_079"));
        startActivity(new Intent(this, AddressListActivity.class));
    }

    /**
     * The chosen coupon comes back as a Coupon.BodyBean event handled by onEventCoupon.
     */
    void onCouponClick(Object view) {
        EventBus.getDefault().post(new StringArray("UM_HOME_081"));
        CouponsActivity.launch(this, toId);
    }

    void onCloseClick(Object view) {
        EventBus.getDefault().post(new StringArray("UM_HOME_084"));
        finish();
    }

    /**
     * Posts the submit keys, plus a further key when the stored selfGet flag is 1, whichever mode
     * is selected, and then submits.
     */
    void onSubmitClick(Object view) {
        EventBus.getDefault().post(new StringArray("UM_HOME_082","UM_HOME_083"));
        if (AppManager.storage.getSelfGet()==1) {
            EventBus.getDefault().post(new StringArray("UM_HOME_080"));
        }
        submitOrder();
    }

    /**
     * Acts only on a real change of mode, so tapping the mode that is already selected sends no
     * duplicate preview request.
     */
    private void onDeliveryModeClick(Object view) {
        if (deliveryMode != 1) {
            switchToDelivery();
            loadCheckOrder();
        }
    }

    /**
     * When pickup is not allowed, the buttons are put back into the delivery state and
     * deliveryMode is left unchanged. Otherwise the mode switches to 2, the address block is
     * swapped for the pickup block, and the preview is reloaded because the selfGet flag it sends
     * has changed.
     */
    private void onPickupModeClick(Object view) {
        if (AppManager.storage.getSelfGet()==0)
        {
            deliveryModeButton.setEnabled(true);
            pickupModeButton.setEnabled(false);
            ToastUtils.showToast(this, "对不起，当前地址不支持自提");
        }else {
            if (deliveryMode != 2) {
                deliveryMode = 2;
                pickupModeButton.setEnabled(true);
                deliveryModeButton.setEnabled(false);
                deliveryDivider.setVisibility(View.GONE);
                addressDivider.setVisibility(View.GONE);
                addressInfoLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                pickupInfoLayout.setVisibility(View.VISIBLE);
                pickupDivider.setVisibility(View.VISIBLE);
                messageDivider.setVisibility(View.VISIBLE);
                loadCheckOrder();
            }
        }
    }

    /**
     * Joins city, area and address with no separator to show the pickup place held in storage.
     */
    private void showAddress(){
        pickupName.setText(AppManager.storage.getwName());
        pickupAddress.setText(AppManager.storage.getCityName() + AppManager.storage.getAreaName() +
                 AppManager.storage.getAddress());

    }
    /**
     * Sets delivery mode and shows the address block. The receiver labels stay hidden while
     * addressId is 0, because there is nothing to label yet.
     */
    private void switchToDelivery() {
        deliveryMode = 1;
        pickupInfoLayout.setVisibility(View.GONE);
        pickupDivider.setVisibility(View.GONE);
        messageDivider.setVisibility(View.GONE);
        pickupModeButton.setEnabled(false);
        deliveryModeButton.setEnabled(true);
        deliveryDivider.setVisibility(View.VISIBLE);
        addressDivider.setVisibility(View.VISIBLE);
        addressInfoLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.VISIBLE);
        if (addressId == 0) {
            phoneLabel.setVisibility(View.INVISIBLE);
            receiverLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The name and phone stay empty for delivery orders and are filled only from the pickup
        // fields.
        String uname = "";
        String phone = "";
        if (deliveryMode == 2) {
            uname = pickupNameEdit.getText().toString().trim();
            phone = pickupPhoneEdit.getText().toString().trim();
            // Pickup needs both trimmed fields to be non-empty; otherwise the submit stops here
            // with a toast and no request is sent. Valid values are saved so that initViews can
            // prefill them next time.
            if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(AppManager.getContext(), "请输入自提信息");
                return;
            }
            UserPrefs.saveSelfGetInfo(getApplicationContext(), uname, phone);
        }
        // The request carries the current mode, payment type, address and message, so it reflects
        // whatever the user chose last.
        RequestParamsBuilder builder = RequestParamsBuilder.getInstance()
                .withMethodId(ApiCodes.SUBMIT_ORDER)
                .withWid(AppManager.storage.getWid())
                .withToid(toId)
                .withPayType(payType)
                .withAid(addressId)
                .withSelfGet(deliveryMode - 1)
                .withPhone(phone)
                .withUname(uname)
                .withMessage(messageEdit.getText().toString().trim())
                .withUid(AppManager.getUserId())
                .withCommunityId(AppManager.storage.getCommunityId());
        // The coupon id is held as a string and parsed here; if it is not a decimal integer,
        // parseInt throws and the request is never sent.
        if (selectedCoupon != null) {
            builder.withCouponId(Integer.parseInt(selectedCoupon.getCouponId()));
        }
        // A successful, verified response either completes a balance payment at once or is handed
        // to handlePayResponse, which parses the same body again for the chosen provider. Any
        // parse failure ends in the generic failure toast. The finally block posts the cart-change
        // event on every outcome.
        HttpRequests.postToServerDefault(builder.build(), new OkHttpResultCallbackDialog<String>(ConfirmOrderActivity.this){
            @Override
            public void response(String body, int id) {
                try {
                    Gson gson = new Gson();
                    BaseModel baseModel = gson.fromJson(body, BaseModel.class);
                    if (baseModel.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(baseModel.getHead())) {
                        // Balance payment needs no outside app, so the result screen opens with
                        // status 1 and this screen closes.
                        if (payType == 2) {
                            PayResultActivity.start(ConfirmOrderActivity.this, 1, 0, "", 0.0, true);
                            finish();
                        } else {
                            handlePayResponse(body);
                        }
                    } else {
                        ToastUtils.showToast(AppManager.getContext(), baseModel.getPubCode().getRetMsg());
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(AppManager.getContext(), "提交订单失败，请稍后重试");
                } finally {
                    EventBus.getDefault().post(new TrolleyUtils.TrolleyChangeEvent(null, -1));
                }
            }

            @Override
            public void error(Call call, Exception exception, int id) {
                ToastUtils.showToast(AppManager.getContext(), "提交订单失败，请稍后重试");
                // The error path posts the same cart-change event as the response path, so the
                // cart refreshes even when the submit fails.
                EventBus.getDefault().post(new TrolleyUtils.TrolleyChangeEvent(null, -1));
            }

            @Override
            public void cancelDialog() {

            }
        });
    }

    /**
     * Starts the provider payment for payType 1 (WeChat) or for any other type (Alipay). Both
     * paths check the return code and the signature again before they act. The refresh event at
     * the end is posted whatever the outcome.
     */
    private void handlePayResponse(String body) {
        if (payType == 1) {
            Gson gson = new Gson();
            // For WeChat the body is parsed as CallWxParam, and its fields are copied one to one
            // into a PayReq.
            CallWxParam wxPayLoad = gson.fromJson(body, CallWxParam.class);
            if (wxPayLoad.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(wxPayLoad.getHead())) {
                CallWxParam.BodyBean payBody = wxPayLoad.getBody();
                IWXAPI wxAPI = WXAPIFactory.createWXAPI(AppManager.getContext(), payBody.getAppId());
                wxAPI.registerApp(payBody.getAppId());
                PayReq request = new PayReq();
                request.appId = payBody.getAppId();
                request.nonceStr = payBody.getNonceStr();
                request.packageValue = payBody.getPackageValue();
                request.partnerId = payBody.getPartnerId();
                request.prepayId = payBody.getPrepayId();
                request.timeStamp = payBody.getTimeStamp();
                request.sign = payBody.getSign();
                request.extData = payBody.getExtData();
                // The boolean only says whether the request was handed over, and it is only
                // logged; the real result arrives later as a PayResultEvent in onEventPayResult.
                boolean result = wxAPI.sendReq(request);
                LogUtils.logDebug("调起微信支付 ： " + result);
            } else {
                ToastUtils.showToast(AppManager.getContext(), wxPayLoad.getPubCode().getRetMsg());
            }
        } else {
            Gson gson = new Gson();
            BaseModel baseModel = gson.fromJson(body, BaseModel.class);
            if (baseModel.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(baseModel.getHead())) {
                // For Alipay the body itself is the order string passed to payV2; when it is empty
                // nothing is started and no message is shown.
                final String payInfo = baseModel.getBody();
                if (!TextUtils.isEmpty(payInfo)) {
                    // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its
                    // result map travels back to the main thread as message what 1.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                            Map<String, String> result = alipay.payV2(payInfo, true);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            // The handler is gone once the activity is destroyed.
                            Handler handler = payHandler;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        }
                    };
                    new Thread(payRunnable).start();
                }
            } else {
                ToastUtils.showToast(AppManager.getContext(), baseModel.getPubCode().getRetMsg());
            }
        }
        EventBus.getDefault().post(new MallFragment.RefreshEvent());
    }

    /**
     * 加载订单数据
     */
    private void loadCheckOrder() {
        HttpRequests.postToServerDefault(RequestParamsBuilder.getInstance()
                .withMethodId(ApiCodes.CHECK_ORDER)
                .withWid(AppManager.storage.getWid())
                .withCouponId(shopType)
                .withToid(toId)
                .withSelfGet(deliveryMode-1)
                .withCommunityId(AppManager.storage.getCommunityId())
                .build(), new OkHttpResultCallbackDialog<CheckOrder>(ConfirmOrderActivity.this) {
            @Override
            public void response(CheckOrder response, int id) {
                parseOrder(response, id);
            }

            @Override
            public void error(Call call, Exception exception, int id) {
                ToastUtils.showToast(AppManager.getContext(), "订单数据获取出错");
            }

            @Override
            public void cancelDialog() {

            }

            // Acts only when the return code is 0 and the head signature verifies; any other
            // response just shows the server's message.
            void parseOrder(CheckOrder response, int id) {
                if (response.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(response.getHead())) {
                    List<CheckOrder.BodyBean.ProductBean> products = response.getBody().getProduct();
                    // The first response shares its list with the new adapter. Later responses
                    // copy the items into the existing products list and pass the new list to
                    // replaceProducts.
                    if (productAdapter == null) {
                        ConfirmOrderActivity.this.products = products;
                        productAdapter = new ProductAdapter(ConfirmOrderActivity.this, products);
                        productList.setAdapter(productAdapter);
                    } else {
                        if (ConfirmOrderActivity.this.products == null) {
                            ConfirmOrderActivity.this.products = new ArrayList<>();
                        }
                        ConfirmOrderActivity.this.products.clear();
                        ConfirmOrderActivity.this.products.addAll(products);
                        productAdapter.replaceProducts(products);
                    }
                    // The total is recalculated on every preview, so a coupon that no longer fits
                    // the new amount is dropped here.
                    ConfirmOrderActivity.this.updateTotalPrice();
                    List<CheckOrder.BodyBean.AddressBean> addressList = response.getBody().getAddress();
                    // When there is no address, addressId goes back to 0 and the no-address hint
                    // replaces the receiver block; otherwise the first address in the list is
                    // shown and used.
                    if (addressList == null || addressList.isEmpty()) {
                        addressId = 0;
                        addressInfoLayout.setVisibility(View.GONE);
                        pickupDivider.setVisibility(View.GONE);
                        messageDivider.setVisibility(View.GONE);
                        receiverLabel.setVisibility(View.INVISIBLE);
                        phoneLabel.setVisibility(View.INVISIBLE);
                        noAddressHint.setVisibility(View.VISIBLE);
                    } else {
                        CheckOrder.BodyBean.AddressBean addressBean = addressList.get(0);
                        addressInfoLayout.setVisibility(View.VISIBLE);
                        pickupDivider.setVisibility(View.VISIBLE);
                        messageDivider.setVisibility(View.VISIBLE);
                        receiverLabel.setVisibility(View.VISIBLE);
                        phoneLabel.setVisibility(View.VISIBLE);
                        noAddressHint.setVisibility(View.GONE);
                        receiverName.setText(addressBean.getRecName());
                        receiverPhone.setText(addressBean.getPhone());
                        receiverAddress.setText(addressBean.getCityName() + addressBean.getAreaName() + addressBean.getCommunityName() + addressBean.getDetail());
                        addressId = addressBean.getAid();
                    }
                    couponTitle.setText(response.getBody().getCouponTitle());
                } else {
                    ToastUtils.showToast(ConfirmOrderActivity.this, response.getPubCode().getRetMsg());
                }
            }
        });
    }

    /**
     * The three time tabs act as one exclusive group: each handler selects its own tab and clears
     * the other two.
     */
    private void bindTimeTabs() {
        ClickUtils.setDebouncedClick(timeTab1, this::onTimeTab1Click);
        ClickUtils.setDebouncedClick(timeTab2, this::onTimeTab2Click);
        ClickUtils.setDebouncedClick(timeTab3, this::onTimeTab3Click);
    }

    /**
     * Does nothing when the tab is already selected, so exactly one tab always stays selected.
     */
    void onTimeTab1Click(Object view) {
        if (!timeTab1.isSelected()) {
            timeTab1.setSelected(true);
            timeTab2.setSelected(false);
            timeTab3.setSelected(false);
        }
    }

    void onTimeTab2Click(Object view) {
        if (!timeTab2.isSelected()) {
            timeTab2.setSelected(true);
            timeTab1.setSelected(false);
            timeTab3.setSelected(false);
        }
    }

    private void onTimeTab3Click(Object view) {
        if (!timeTab3.isSelected()) {
            timeTab3.setSelected(true);
            timeTab2.setSelected(false);
            timeTab1.setSelected(false);
        }
    }

    /**
     * Starts with tab one selected and labels the tabs with time, time plus one day and time plus
     * two days.
     */
    private void initTimeOptions() {
        timeTab1.setSelected(true);
        timeTab2.setSelected(false);
        timeTab3.setSelected(false);
        timeTab1.setText(CommonUtils.formatTimestamp(time));
        timeTab2.setText(CommonUtils.formatDateAfterDays(time, 1));
        timeTab3.setText(CommonUtils.formatDateAfterDays(time, 2));
    }

    private void bindLayoutClicks() {
        ClickUtils.setDebouncedClick(deliveryModeLayout,this::onDeliveryModeClick);
        ClickUtils.setDebouncedClick(pickupModeLayout,this::onPickupModeClick);
    }

    /**
     * Public entry points that only change the selected payment method.
     */
    public void payWithWeChat() {
        selectWeChatPay();
    }


    public void payWithAlipay(){
        selectAlipayPay();
    }

    public void payWithBalance(){
        selectBalancePay();
    }


    /**
     * Code 1, with only the WeChat view marked as selected.
     */
    private void selectWeChatPay() {

        payType = 1;
        weChatPayView.setSelected(true);
        alipayView.setSelected(false);
        balancePayView.setSelected(false);
    }
    /**
     * 余额支付
     */
    private void selectBalancePay() {

        // Code 2, which submitOrder treats as already paid once the server accepts the order.
        payType = 2;
        balancePayView.setSelected(true);
        alipayView.setSelected(false);
        weChatPayView.setSelected(false);
    }
    /**
     * 支付宝支付
     */
    private void selectAlipayPay() {

        // Code 7, the default applied in onCreate.
        payType = 7;
        alipayView.setSelected(true);
        weChatPayView.setSelected(false);
        balancePayView.setSelected(false);
    }

    /**
     * Created while the activity is being built on the main thread, so handleMessage runs on the
     * main thread. Only message what 1 from the Alipay thread is handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    // A status equal to "9000" opens the result screen with status 1, and any
                    // other status opens it with 0; this screen closes in both cases.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        PayResultActivity.start(ConfirmOrderActivity.this, 1, 0, "", 0.0, true);
                    } else {
                        PayResultActivity.start(ConfirmOrderActivity.this, 0, 0, "", 0.0, true);
                    }
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        payHandler.removeCallbacksAndMessages(null);
        payHandler = null;
    }

    /**
     * Sums price times quantity using the DecimalMath helpers and then subtracts the coupon when
     * it fits. For example, 12.5 × 2 plus 3 × 1 gives 28, and a 10 coupon makes 18. A coupon of 30
     * is not below 28, so it is dropped with a toast and 28 is shown.
     */
    private void updateTotalPrice() {
        if (products != null) {
            double amount = 0;
            for (CheckOrder.BodyBean.ProductBean product : products) {
                amount = DecimalMath.add2(amount, DecimalMath.multiply2(product.getPrice(), product.getNum()));
            }
            if (selectedCoupon != null) {
                if (amount <= selectedCoupon.getAmount()) {
                    selectedCoupon = null;
                    ToastUtils.showToast(AppManager.getContext(), "订单金额必须大于优惠金额");
                } else {
                    couponTitle.setText("使用" + CommonUtils.trimTrailingZero(selectedCoupon.getAmount()) + "元优惠券");
                    amount = DecimalMath.subtract2(amount, selectedCoupon.getAmount());
                }
            }
            totalPriceText.setText(CommonUtils.formatPrice(amount));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCoupon(Coupon.BodyBean couponBean) {
        selectedCoupon = couponBean;
        updateTotalPrice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPayResult(WXPayEntryActivity.PayResultEvent event) {
        PayResultActivity.start(this, event.getCode(), 0, "", 0.0, true);
        finish();
    }

    // 加载余额
    private void loadBalance() {
        HttpRequests.postRequest("http://203.0.113.10:8008/AppApi/v1/json",
                RequestParamsBuilder.getInstance()
                        .withMethodId(ApiCodes.USER_BALANCE)
                        .withUid(AppManager.getUserId())
                        .build(), new OkHttpResultCallback<UserBalance>() {
                    @Override
                    public void onResponse(UserBalance response, int id) {
                        showBalance(response, id);
                    }

                    // Remaining balance is total charged minus total used minus total taken, so
                    // 100, 30 and 20 give 50. The bracketed part is drawn at 8sp. An unverified
                    // response or a nonzero return code leaves the label unchanged.
                    void showBalance(UserBalance response, int id) {
                        if (response.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(response.getHead())) {
                            UserBalance.BodyBean body = response.getBody();
                            String remain = "(剩余 " + CommonUtils.formatPrice(DecimalMath.subtract2(DecimalMath.subtract2(body.getTotalChargeCash(), body.getTotalUseCash()), body.getTotalTakeCash())) + ")";
                            balancePayView.setText("余额支付" + remain);
                            balancePayView.setSpanTextSize(remain, ScreenUtils.spToPx(getApplicationContext(), 8f));
                        }
                    }
                },
                this);
    }

}

/*
 * Shows the payment choices for one order and hands the chosen channel back through EventBus.
 * newInstance stores the order id, price and title in the arguments, and onCreate reads them back.
 * onCreateView binds the three option views, wires their clicks and starts a balance request. A
 * click posts an OrderListFragment.PayEvent with the order data and a channel number, then
 * finishes the host activity; whoever receives the event takes the payment. The balance response
 * only rewrites the balance row's text.
 */
package com.smart.haier.zhenwei.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.UserBalance;
import com.smart.haier.zhenwei.ui.view.SpanTextView;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.norrarel.utils.CommonUtils;
import com.smart.haier.zhenwei.utils.DecimalMath;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.ScreenUtils;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.norrarel.ApiCodes;
import com.norrarel.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class OrderPayFragment extends BaseFragment {

    TextView wechatOption;
    TextView alipayOption;
    SpanTextView balanceText;

    /**
     * Filled from the arguments in onCreate and passed unchanged into every PayEvent this screen
     * posts.
     */
    private int orderId;
    private double orderPrice;
    private String orderTitle;

    /**
     * Use this factory rather than the constructor: onCreate reads its values back from
     * getArguments under the keys oid, price and orderTitle.
     */
    public static OrderPayFragment newInstance(int orderId, double price, String orderTitle) {
        Bundle args = new Bundle();
        args.putInt("oid", orderId);
        args.putDouble("price", price);
        args.putString("orderTitle", orderTitle);
        OrderPayFragment fragment = new OrderPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments getArguments returns null and this throws; an absent id falls back to
        // 0 and an absent price to 0.0.
        orderId = bundle.getInt("oid", 0);
        orderPrice = bundle.getDouble("price");
        orderTitle = bundle.getString("orderTitle");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b9, container, false);
        initViews(view);
        setupViews();
        loadBalance();
        return view;
    }

    private void initViews(View view) {
        wechatOption = view.findViewById(R.id.hh);
        alipayOption = view.findViewById(R.id.hi);
        balanceText = view.findViewById(R.id.hj);
    }

    private void setupViews() {
        if (!"1".equals("1")) {
            alipayOption.setVisibility(View.GONE);
            wechatOption.setVisibility(View.VISIBLE);
            balanceText.setVisibility(View.VISIBLE);
        } else {
            alipayOption.setVisibility(View.VISIBLE);
            wechatOption.setVisibility(View.VISIBLE);
            balanceText.setVisibility(View.VISIBLE);
        }
        // Whichever branch ran, the balance row ends up hidden here, so the text set later by
        // loadBalance and the row's click handler do not show.
        balanceText.setVisibility(View.GONE);
        ClickUtils.setDebouncedClick(wechatOption, this::onWechatEvent);
        ClickUtils.setDebouncedClick(alipayOption, this::onAlipayEvent);
        ClickUtils.setDebouncedClick(balanceText, this::onBalanceEvent);
    }

    void onWechatEvent(Object v) {
        payWithWechat();
    }

    void onAlipayEvent(Object v) {
        payWithAlipay();
    }

    private void onBalanceEvent(Object v) {
        finishWithBalance();
    }

    private void finishWithBalance() {
        // Channel code 2 means balance. The event tells channels apart only by this number: 1 is
        // WeChat and 7 is Alipay below.
        EventBus.getDefault().post(new OrderListFragment.PayEvent(orderId, 2, orderPrice, orderTitle));
        getActivity().finish();
    }

    public void payWithAlipay() {
        // The highlight is set just before the activity finishes; finish only schedules the close,
        // so the event below still goes out with the order data.
        selectAlipay();
        getActivity().finish();
        EventBus.getDefault().post(new OrderListFragment.PayEvent(orderId, 7, orderPrice, orderTitle));
    }

    public void payWithWechat() {
        selectWechat();
        getActivity().finish();
        EventBus.getDefault().post(new OrderListFragment.PayEvent(orderId, 1, orderPrice, orderTitle));
    }

    private void selectAlipay() {
        alipayOption.setSelected(true);
        wechatOption.setSelected(false);
    }

    private void selectWechat() {
        wechatOption.setSelected(true);
        alipayOption.setSelected(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void loadBalance() {
        // Asks for the current user's balance figures with the method id code1708; the response
        // reaches the anonymous callback below.
        HttpRequests.postRequest("http://203.0.113.10:8008/AppApi/v1/json", RequestParamsBuilder.getInstance()
                .withMethodId(ApiCodes.code1708)
                .withUid(AppManager.getUserId()).build(), new OkHttpResultCallback<UserBalance>() {
            @Override
            public void onResponse(UserBalance response, int id) {
                showBalance(response, id);
            }

            public void showBalance(UserBalance data, int id) {
                // Any other return code or a failed signature check leaves the row with its layout
                // text.
                if (data.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(data.getHead())) {
                    UserBalance.BodyBean bodyBean = data.getBody();
                    // The spendable amount is charge minus use minus take, done in two
                    // subtractions: for charge 100, use 30 and take 20, balance is 70 and
                    // remainder 50.
                    double balance = DecimalMath.subtract2(bodyBean.getTotalChargeCash(), bodyBean.getTotalUseCash());
                    double remainder = DecimalMath.subtract2(balance, bodyBean.getTotalTakeCash());
                    // The remainder part, in parentheses, is the substring that setSpanTextSize
                    // below shrinks to 8sp converted to pixels, while the leading label keeps the
                    // view's size.
                    String remainderBalance = "(剩余 " + CommonUtils.formatPrice(Double.valueOf(remainder)) + ")";
                    balanceText.setText("余额支付" + remainderBalance);
                    balanceText.setSpanTextSize(remainderBalance,
                            ScreenUtils.spToPx(getActivity().getApplicationContext(), 8.0F));
                }
            }
        }, this);
    }

}

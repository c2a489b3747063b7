/*
 * User-center tab: it inflates its layout, binds views, registers for EventBus login events and
 * wires debounced clicks to navigation actions. Login-dependent views are refreshed in onStart,
 * when the tab becomes visible with an existing view, and on LoginSuccess events. A logged-in user
 * gets a QR code built from the user id on an IO thread, saved to a cache file and shown on the
 * main thread. The balance request is tagged with this fragment, so BaseFragment cancels it when
 * the view is destroyed.
 */
package com.norrarel;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.coupon.CouponsActivity;
import com.smart.haier.norrarel.model.LoginSuccess;
import com.smart.haier.zhenwei.model.UserBalance;
import com.smart.haier.zhenwei.order.OrderListActivity;
import com.smart.haier.zhenwei.ui.activity.AddressListActivity;
import com.smart.haier.zhenwei.ui.activity.MainActivity;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.norrarel.utils.CommonUtils;
import com.smart.haier.zhenwei.utils.DecimalMath;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.ImageLoader;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.norrarel.utils.QrCodeUtils;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.ScreenUtils;
import com.smart.haier.zhenwei.utils.SignatureVerifier;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户中心tab
 */
public class UserCenterFragment extends BaseFragment {
    ImageView headerImage;
    ImageView qrCodeImage;
    TextView loginPromptView;
    TextView nicknameView;
    TextView balanceView;
    TextView logoutView;
    TextView couponsView;
    TextView orderView;
    TextView phoneView;
    TextView addressView;
    /**
     * One fixed cache file shared by generateQrCode, which rewrites it, and showQrCode, which
     * loads it.
     */
    private String qrCodePath = AppManager.getContext().getCacheDir()
            + "/userqrcode.jpg";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // create ui screen
        View view = inflater.inflate(R.layout.bj, container, false);
        // Assigns the view fields that the click wiring below and updateLoginState rely on, so it
        // must come first.
        bindViews(view);
        // Registered with the view and unregistered in onDestroyView, so a recreated view gets
        // the login events again.
        EventBus.getDefault().register(this);
        // Each action object only forwards the click to the matching package-private method below.
        ClickUtils.setDebouncedClick(addressView, OpenAddressListListener.create(this));
        ClickUtils.setDebouncedClick(phoneView, DialServiceAction.create(this));
        ClickUtils.setDebouncedClick(orderView, OpenOrdersAction.create(this));
        ClickUtils.setDebouncedClick(loginPromptView, OpenLoginAction.create(this));
        ClickUtils.setDebouncedClick(couponsView, OpenCouponsAction.create(this));

        return view;
    }

    final void openAddressList(Object v) {
        Intent intent = new Intent(getContext(),AddressListActivity.class);
        // The "from" extra is read by AddressListActivity; the value 1 is passed as is.
        intent.putExtra("from",1);
        startActivity(intent);
    }

    final void dialService(Object v) {
        //用intent启动拨打电话
        Uri uri = Uri.parse("tel:4000000000");
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(uri);
        startActivity(intent);
    }

    final void openOrders(Object v) {
        startActivity(new Intent(getContext(), OrderListActivity.class));
    }

    final void openLogin(Object v) {
        AppManager.startLoginActivity(getActivity());
    }

    final void openCoupons(Object v) {
        CouponsActivity.launch(getActivity(), 0);
    }

    private void bindViews(View view) {
        headerImage = (ImageView) view.findViewById(R.id.hy);
        qrCodeImage = (ImageView) view.findViewById(R.id.id);
        loginPromptView = (TextView) view.findViewById(R.id.i8);
        nicknameView = (TextView) view.findViewById(R.id.e1);
        logoutView = (TextView) view.findViewById(R.id.i_);
        balanceView = (TextView) view.findViewById(R.id.i9);
        couponsView = (TextView) view.findViewById(R.id.ia);
        orderView = (TextView) view.findViewById(R.id.ib);
        phoneView = (TextView) view.findViewById(R.id.ic);
        addressView = (TextView) view.findViewById(R.id.ex);
        // The logout view is wired here rather than in onCreateView, together with its lookup.
        ClickUtils.setDebouncedClick(logoutView, ConfirmExitAction.create(this));
    }

    final void confirmExit(Object v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定退出?");
        // Both buttons use shared listener instances instead of per-dialog anonymous classes.
        builder.setPositiveButton("退出", ConfirmDialogListener.getInstance());
        builder.setNegativeButton("取消", CancelDialogListener.getInstance());
        builder.show();
    }

    /**
     * Static, so a shared dialog listener can call it without holding a fragment; logout happens
     * before the dialog is dismissed.
     */
    static void confirmLogout(DialogInterface dialog, int which) {
        AppManager.logout();
        dialog.dismiss();
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void loadQrCode() {
        // generate the QR code in the background, then show it on the main thread
        ObservableSource.just((Object) null)
                .subscribeOn(IoScheduler.io())
                .map(QrCodeFunction.create(this))
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed generation hides the image instead of leaving an earlier code
                        // on screen.
                        showQrCode(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The value is the Boolean returned by generateQrCode, emitted after
                        // observeOn, so views are touched on the main thread.
                        showQrCode((Boolean) o);
                    }

                    public void showQrCode(Boolean result) {
                        if (result) {
                            ImageLoader.loadSimple(qrCodePath, qrCodeImage);

                            qrCodeImage.setVisibility(View.VISIBLE);
                        } else {
                            qrCodeImage.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Runs on the IO thread. The old file is deleted first, so any file present afterwards comes
     * from this call; width and height are both 120dp in pixels.
     */
    Boolean generateQrCode(Object o) {
        File file = new File(qrCodePath);
        if (file.exists()) {
            file.delete();
        }
        int size = ScreenUtils.dpToPx(AppManager.getContext(), 120.0F);
        return QrCodeUtils.saveQrCode(encodeUserId(AppManager.getUserId()), size, size, null, qrCodePath);
    }

    /**
     * Each character of the id string becomes 'a' plus its parsed digit; for example, if
     * longToString gives "305", the digits 3, 0, 5 become "daf" and the result is "oneshopdaf".
     */
    private String encodeUserId(long uid) {
        String originUid = CommonUtils.longToString(uid);
        int length = originUid.length();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append((char) ('a' + CommonUtils.parseIntSafe(String.valueOf(originUid.charAt(i)))));
        }

        return "oneshop" + builder.toString();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may mark the tab visible before its view exists; onStart then shows the state.
        if (isVisibleToUser && getView() != null) {
            updateLoginState();
            // The balance is requested only here, when the tab becomes visible, not from onStart.
            loadBalance();
        }
    }

    private void updateLoginState() {
        // A user id of zero or less is treated as logged out.
        if (AppManager.getUserId() <= 0) {
            loginPromptView.setVisibility(View.VISIBLE);
            nicknameView.setVisibility(View.GONE);
            balanceView.setVisibility(View.GONE);
            logoutView.setVisibility(View.GONE);
            qrCodeImage.setVisibility(View.GONE);
        } else {
            loginPromptView.setVisibility(View.GONE);
            nicknameView.setVisibility(View.VISIBLE);
            balanceView.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.VISIBLE);
            qrCodeImage.setVisibility(View.VISIBLE);
            //显示用户名
            String nickName = AppManager.getUserName();
            nicknameView.setText(nickName);
            //加载二维码
            loadQrCode();
        }

        String addressType = "1";
        if (!"1".equals(addressType)) {
            logoutView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginState(LoginSuccess o) {
        if (o.isLoginSuccess) {
            updateLoginState();
        } else {
            // On a failed or ended login the state manager is switched to logged-out before the
            // views refresh; if this tab is showing inside MainActivity, tab 0 is selected.
            LoginStateManager.getInstance().setLoginState(new LoggedOutState());
            updateLoginState();
            if (getUserVisibleHint() && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).selectTab(0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the login views each time the fragment starts, covering the case where the
        // visibility hint came before the view existed.
        updateLoginState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in onCreateView, so registration follows the view's lifetime.
        EventBus.getDefault().unregister(this);
    }


    private void loadBalance() {
        // The fragment is passed as the request tag, so BaseFragment.onDestroyView cancels this
        // request if the view goes away first.
        HttpRequests.postRequest("http://203.0.113.10:8008/AppApi/v1/json",
                RequestParamsBuilder.getInstance()
                        .withMethodId(ApiCodes.code1708)
                        .withUid(AppManager.getUserId())
                        .build(),
                new OkHttpResultCallback<UserBalance>() {

                    @Override
                    public void onResponse(UserBalance response, int id) {
                        showBalance(response, id);
                    }

                    public void showBalance(UserBalance response, int id) {
                        // The balance text changes only when retCode is 0 and the response head
                        // passes SignatureVerifier; otherwise the previous text stays.
                        if (response.getPubCode().getRetCode() == 0) {
                            if (!SignatureVerifier.verify(response.getHead())) {
                                //token sign error
                            } else {
                                final UserBalance.BodyBean body = response.getBody();
                                double totalChargeCash = body.getTotalChargeCash();
                                double totalUseCash = body.getTotalUseCash();
                                double totalTakeCash = body.getTotalTakeCash();
                                // The balance is charge minus use, then minus take, each step
                                // through DecimalMath.subtract2 before formatPrice renders it.
                                double balance = DecimalMath.subtract2(totalChargeCash, totalUseCash);
                                balance = DecimalMath.subtract2(balance, totalTakeCash);

                                String money = CommonUtils.formatPrice(balance);
                                balanceView.setText("余额: " + money);
                            }
                        } else {
                            //show api error
                        }
                    }
                }, this);
    }
}

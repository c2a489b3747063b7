/*
 * Loads coupons from the app API, turns them into the Tangram JSON that a CouponView renders, and
 * redeems coupon codes. execute chooses between an order-specific request (toid > 0, sending toid
 * and type as the flag) and the user's full list. Both requests end in handleCoupons, which checks
 * the return code and the header signature, builds the JSON on the IO scheduler and delivers it on
 * the main thread. Every failure calls showData with an empty string, and UI work is skipped
 * whenever view.isReady() is false.
 */
package com.smart.haier.zhenwei.coupon;

import android.app.Activity;

import com.google.gson.Gson;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.coupon.CouponContract.CouponPresenter;
import com.smart.haier.zhenwei.coupon.CouponContract.CouponView;
import com.smart.haier.zhenwei.model.BaseModel;
import com.smart.haier.norrarel.model.Coupon;
import com.smart.haier.zhenwei.model.TangramData;
import com.smart.haier.zhenwei.model.TangramItem;
import com.smart.haier.zhenwei.ui.cell.Style;
import com.smart.haier.zhenwei.utils.CollectionUtils;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.zhenwei.utils.OkHttpResultCallbackDialog;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.ScreenUtils;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.smart.haier.norrarel.utils.ToastUtils;
import com.norrarel.ApiCodes;
import com.norrarel.IoScheduler;
import com.norrarel.MainThreadScheduler;
import com.norrarel.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class CouponPresenterImpl implements CouponPresenter {
    private CouponView view;
    private int toid;
    private int type;

    /**
     * The constructor registers itself with the view at once; after this the view holds the
     * presenter and the presenter holds the view.
     */
    public CouponPresenterImpl(CouponView couponView, int toid, int type) {
        this.view = couponView;
        this.toid = toid;
        this.type = type;
        this.view.onResult(this);
    }

    @Override
    public void execute() {
        // A toid above 0 picks the order request (code1504); zero or a negative value loads every
        // coupon (code1526).
        if (this.toid > 0) {
            loadForOrder();
        } else {
            loadAll();
        }
    }

    private void loadForOrder() {
        HttpRequests.postRequest("http://203.0.113.10:8008/AppApi/v1/json",
                RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1504).withUid(AppManager.getUserId())
                        .withToid(toid).withFlag(type).build(), new OkHttpResultCallback<Coupon>() {
                    @Override
                    public void onResponse(Coupon o, int id) {
                        handleResponse(o, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // super.onError runs first; the view then gets empty data so its refresh
                        // spinner is cleared.
                        super.onError(call, e, id);
                        if (view.isReady()) {
                            view.showData("");
                        }
                    }

                    public void handleResponse(Coupon response, int id) {
                        if (view.isReady()) handleCoupons(response);
                    }
                }, "");
    }

    /**
     * 根据返回的优惠券信息List，拼凑tangram需要的字符串
     *
     * @return 给tangram用的json字符串
     */
    static String buildTangramJson(List<Coupon.BodyBean> bodyBean) {
        // Returns an empty string for a null or empty list. Otherwise it returns a one-element
        // JSON array: one card with id "coupons" and type 1, and one item of type 1 per coupon.
        // For example, three coupons give one card with three items.
        String json = "";
        if (!CollectionUtils.isEmpty(bodyBean)) {
            TangramData data = new TangramData();
            data.setId("coupons");//来个id
            data.setType(1);//静态vlayout类型
            Style style = new Style();
            // The pixel value from dpToPx for 5 serves as both the vertical gap and all four
            // paddings.
            String pad = String.valueOf(ScreenUtils.dpToPx(AppManager.getContext(),5));
            style.vGap = pad;
            style.padding = Arrays.asList(pad, pad, pad, pad);
            data.setStyle(style);
            List<TangramItem> items = new ArrayList<>(bodyBean.size());
            for (Coupon.BodyBean item : bodyBean) {
                TangramItem tangramItem = new TangramItem();
                tangramItem.setType(1);//viewholder类型
                // msg carries the whole coupon; the list fragment's click handler reads it back
                // from the msg param.
                tangramItem.setMsg(item);
                items.add(tangramItem);
            }
            data.setItems(items);
            try {
                // If serialization throws, json stays empty, just as it does for an empty list.
                json = new Gson().toJson(Arrays.asList(data));
            } catch (Exception e) {
            }
        }
        return json;
    }


    private void handleCoupons(Coupon response) {
        // Data is built only when retCode is 0 and the header signature verifies; anything else
        // sends empty data.
        if (response.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(response.getHead())) {
            // The body is mapped to JSON on the IO scheduler and handed to showMessage on the main
            // thread, because showData touches views.
            ObservableSource.just(response.getBody())
                    .subscribeOn(IoScheduler.io())
                    .map(o -> buildTangramJson(o))
                    .observeOn(MainThreadScheduler.mainThread()).subscribe(o -> showMessage(o));
        } else {
            view.showData("");
        }
    }

    private void showMessage(String string) {
        view.showData(string);
    }

    private void loadAll() {
        HttpRequests.postRequest("http://203.0.113.10:8008/AppApi/v1/json",
                RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1526).withUid(AppManager.getUserId()).build(),
                new OkHttpResultCallback<Coupon>() {
                    @Override
                    public void onResponse(Coupon o, int id) {
                        handleResponse(o, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (view.isReady()) {
                            view.showData("");
                        }
                    }

                    public void handleResponse(Coupon response, int id) {
                        if (view.isReady()) handleCoupons(response);
                    }
                }, "");
    }

    @Override
    public void exchange(Activity context, String code) {
        // Redeems the code with code1505 through a dialog-backed callback tied to the activity;
        // cancelling or a network error only shows a toast.
        HttpRequests.postRequest("http://203.0.113.10:8008/AppApi/v1/json",
                RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1505).withUid(AppManager.getUserId()).withCouponKey(code).build(),
                new OkHttpResultCallbackDialog<BaseModel>(context) {
                    @Override
                    public void response(BaseModel o, int id) {
                        handleResult(o, id);
                    }

                    @Override
                    public void cancelDialog() {
                        ToastUtils.showToast(AppManager.getContext(), "兑换取消");
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        ToastUtils.showToast(AppManager.getContext(), "兑换失败");
                    }

                    public void handleResult(BaseModel response, int id) {
                        if (view.isReady()) {
                            // On success the list reloads through view.refresh(); otherwise the
                            // server's retMsg becomes the toast.
                            if (response.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(response.getHead())) {
                                ToastUtils.showToast(AppManager.getContext(), "兑换成功");
                                view.refresh();
                            } else {
                                ToastUtils.showToast(AppManager.getContext(), response.getPubCode().getRetMsg());
                            }
                        }
                    }
                }, "");
    }
}

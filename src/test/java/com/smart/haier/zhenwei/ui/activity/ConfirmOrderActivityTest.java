/*
 * Drives ConfirmOrderActivity against the TestBackend server, from a filled cart to a paid, failed
 * or refused order. Each test logs in, fills the cart with command 1302 and settles it with 1502
 * through settle, which opens the activity with the returned toid and creation time. Tests then
 * change the address, coupon, pick-up mode or payment method by clicking views, and check totals,
 * toasts, started screens and the order the backend stored. The @Before step must run first,
 * because settle and the activity read the warehouse values it puts in AppManager.storage.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.norrarel.ApiCodes;
import com.smart.haier.norrarel.model.Coupon;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.norrarel.utils.UserPrefs;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.coupon.CouponsActivity;
import com.smart.haier.zhenwei.model.TempOrderModel;
import com.smart.haier.zhenwei.order.OrderListActivity;
import com.smart.haier.zhenwei.order.PayResultActivity;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.zhenwei.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;

import static com.smart.haier.zhenwei.TestBackend.body;
import static com.smart.haier.zhenwei.TestBackend.call;
import static com.smart.haier.zhenwei.TestBackend.next;
import static com.smart.haier.zhenwei.TestBackend.texts;
import static com.smart.haier.zhenwei.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    /** The warehouse as the app stores it after locating (1602). */
    @Before
    public void locate() {
        TestBackend.start();
        TestBackend.newEventBus();
        // All four fields are read as ints; if the 1602 body lacks one, Gson's get returns null
        // and the test fails here, before any cart call.
        JsonObject w = call(ApiCodes.code1602, body("lat", 36.0671, "lon", 120.3826)).getAsJsonObject("body");
        AppManager.storage.setWid(w.get("wid").getAsInt());
        AppManager.storage.setCommunityId(w.get("communityId").getAsInt());
        AppManager.storage.setSelfGet(w.get("selfGet").getAsInt());
        AppManager.storage.setLevel(w.get("level").getAsInt());
    }

    /** Puts the products in the user's cart and settles it with 1502 as TrolleyFragment.commitOrder does. */
    static ConfirmOrderActivity settle(int... pids) {
        // Each pid is added once per occurrence, so a repeated pid raises its quantity: settle(1,
        // 1, 3) yields two of product 1 and one of product 3.
        for (int pid : pids) {
            call(ApiCodes.code1302, body("uid", AppManager.getUserId(), "wid", 41, "pid", pid, "type", 1));
        }
        // A one-element array lets the asynchronous callback hand the response back, since an
        // anonymous class can capture only effectively final locals.
        TempOrderModel[] answer = new TempOrderModel[1];
        HttpRequests.postToServer(RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1502)
                .withWid(AppManager.storage.getWid()).withUid(AppManager.getUserId()).withType(0).build(),
                new OkHttpResultCallback<TempOrderModel>() {
                    @Override
                    public void onResponse(TempOrderModel response, int id) {
                        answer[0] = response;
                    }
                }, null);
        // The activity needs the toid and createTime from the 1502 body in its intent, so the test
        // blocks until the callback has stored the response.
        waitFor(() -> answer[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("toid", answer[0].getBody().getToid()).putExtra("time", answer[0].getBody().getCreateTime());
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        ListView products = activity.findViewById(R.id.eo);
        // Returns only once eo has an adapter and the first text under en contains 剩余, so callers
        // read totals and labels without racing the activity's own loading.
        waitFor(() -> products.getAdapter() != null && texts(activity.findViewById(R.id.en)).get(0).contains("剩余"));
        return activity;
    }

    static void addAddress(long uid, String name) {
        call(ApiCodes.code1102, body("uid", uid, "recName", name, "phone", "13900000000", "address", "1号楼",
                "provinceName", "山东省", "cityName", "青岛市", "lat", 36.06, "lon", 120.37));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Submits and opens the result page; returns its title and button. */
    static String submitAndShowResult(ConfirmOrderActivity confirm) {
        // Clicks dp and takes the PayResultActivity that follows; the result joins the texts of f9
        // and fb with a slash, for example 支付成功/完成.
        confirm.findViewById(R.id.dp).performClick();
        PayResultActivity result = next(PayResultActivity.class);
        return text(result, R.id.f9) + "/" + text(result, R.id.fb);
    }

    @Test
    public void confirmsWithTheChosenAddressAndCouponAndPaysByAlipay() {
        long uid = TestBackend.logInNewUser();
        addAddress(uid, "张三");
        addAddress(uid, "李四");
        // Redeems a coupon key with 1505 before settling, which is why the coupon line later
        // reports one usable coupon.
        call(ApiCodes.code1505, body("uid", uid, "couponKey", "FRUIT5"));
        ConfirmOrderActivity confirm = settle(1, 1, 3);
        assertEquals("[红富士苹果 1kg, X 2, ¥ 15.8, 赣南脐橙 2kg, X 1, ¥ 25.9]", texts(confirm.findViewById(R.id.eo)).toString());
        assertEquals("张三", text(confirm, R.id.e1));
        // Product 1 counts twice at 15.8 and product 3 once at 25.9, so the total is 2 × 15.8 +
        // 25.9 = 57.5; only the first added address is shown at first.
        assertEquals("¥ 57.5", text(confirm, R.id.dn));
        assertEquals("1张优惠券可用", text(confirm, R.id.er));
        assertTrue(confirm.findViewById(R.id.el).isSelected());
        // day is 86,400,000 ms; eh, ei and ej must show the creation date and the next two dates,
        // formatted yyyy-MM-dd in the default time zone on both sides.
        long day = 24 * 3600 * 1000L, time = confirm.getIntent().getLongExtra("time", 0);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(date.format(time) + date.format(time + day) + date.format(time + 2 * day),
                text(confirm, R.id.eh) + text(confirm, R.id.ei) + text(confirm, R.id.ej));

        // Clicking dv opens AddressListActivity; tapping fm on its second row must send that
        // address back, close the list and update e1.
        confirm.findViewById(R.id.dv).performClick();
        AddressListActivity addresses = next(AddressListActivity.class);
        RecyclerView rows = addresses.findViewById(R.id.dg);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.fm).performClick();
        waitFor(() -> "李四".equals(text(confirm, R.id.e1)));
        assertTrue(addresses.isFinishing());

        // The usable list is the RecyclerView in the first page of f6; picking its first coupon
        // takes 5 off, so 57.5 − 5 = 52.5.
        confirm.findViewById(R.id.ep).performClick();
        CouponsActivity coupons = next(CouponsActivity.class);
        RecyclerView usable = ((ViewGroup) coupons.findViewById(R.id.f6)).getChildAt(0).findViewById(R.id.dg);
        waitFor(() -> usable.isShown() && usable.getChildCount() > 0);
        usable.getChildAt(0).performClick();
        waitFor(() -> "使用5元优惠券".equals(text(confirm, R.id.er)));
        assertEquals("¥ 52.5", text(confirm, R.id.dn));

        // setNextResultStatus sets the status the next PayTask call reports; with 9000 the result
        // page must show the success title.
        PayTask.setNextResultStatus("9000");
        assertEquals("支付成功/完成", submitAndShowResult(confirm));
        // Reads the user's newest order with 1401 (page 1, 10 rows) and checks that it carries the
        // chosen address name, the 5.0 coupon fee and payType 7.
        JsonObject order = call(ApiCodes.code1401, body("uid", uid, "pn", 1, "rn", 10))
                .getAsJsonObject("body").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("李四 5.0 7", order.get("uname").getAsString() + " " + order.get("subFee") + " " + order.get("payType"));
    }

    @Test
    public void pickUpNeedsANameAndAPhoneWhichAreKept() {
        TestBackend.logInNewUser();
        ConfirmOrderActivity confirm = settle(2);
        // Clicking e5 must reveal e8; ee and ef are then cleared, because stored pick-up details
        // would otherwise prefill them.
        confirm.findViewById(R.id.e5).performClick();
        assertTrue(confirm.findViewById(R.id.e8).isShown());
        ((EditText) confirm.findViewById(R.id.ee)).setText("");
        ((EditText) confirm.findViewById(R.id.ef)).setText("");
        confirm.findViewById(R.id.dp).performClick();
        assertEquals("请输入自提信息", ShadowToast.getTextOfLatestToast());
        // An empty name and phone must stop submission at a toast, with no screen started.
        assertNull(shadowOf(confirm).getNextStartedActivity());

        // Advances the main looper clock one second before the next submit, as submit in
        // NewAddressActivityTest also does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) confirm.findViewById(R.id.ee)).setText("王五");
        ((EditText) confirm.findViewById(R.id.ef)).setText("13700000000");
        // The result page shows the failure title and retry button here, yet the name and phone
        // are stored in UserPrefs and fill ee when a new order is settled.
        assertEquals("支付失败/重新支付", submitAndShowResult(confirm));
        assertEquals("王五 13700000000", String.join(" ", UserPrefs.getSelfGetInfo(confirm)));
        assertEquals("王五", text(settle(2), R.id.ee));
    }

    @Test
    public void aCouponMustBeBelowTheAmount() {
        TestBackend.logInNewUser();
        ConfirmOrderActivity confirm = settle(2);
        String total = text(confirm, R.id.dn);
        // Gson's lenient parsing accepts the single-quoted JSON and gives a coupon worth 100; the
        // activity must answer the EventBus post with a toast and keep the total unchanged.
        Coupon.BodyBean coupon = new com.google.gson.Gson().fromJson("{couponId:'1',amount:100}", Coupon.BodyBean.class);
        EventBus.getDefault().post(coupon);
        assertEquals("订单金额必须大于优惠金额", ShadowToast.getTextOfLatestToast());
        assertEquals(total, text(confirm, R.id.dn));
    }

    @Test
    public void balancePaysOnlyWhatTheBalanceCovers() {
        addAddress(TestBackend.logInNewUser(), "赵六");
        // For a fresh user, choosing en and submitting must end in the 余额不足 toast, with no
        // activity started from the application.
        ConfirmOrderActivity poor = settle(2);
        poor.findViewById(R.id.en).performClick();
        poor.findViewById(R.id.dp).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The fixed test user's cart is emptied row by row with 1301 and 1303, so settle(2) holds
        // product 2 alone; with this user the same payment succeeds and the confirm screen
        // finishes.
        TestBackend.logIn();
        addAddress(TestBackend.UID, "小海");
        JsonObject cart = call(ApiCodes.code1301, body("uid", TestBackend.UID)).getAsJsonObject("body");
        for (com.google.gson.JsonElement row : cart.getAsJsonArray("list")) {
            call(ApiCodes.code1303, body("uid", TestBackend.UID, "pids", row.getAsJsonObject().get("pid").getAsString()));
        }
        ConfirmOrderActivity confirm = settle(2);
        confirm.findViewById(R.id.en).performClick();
        assertEquals("支付成功/完成", submitAndShowResult(confirm));
        waitFor(() -> confirm.isFinishing());
    }

    @Test
    public void weChatPayAnswersThroughWXPayEntryActivity() {
        addAddress(TestBackend.logInNewUser(), "孙七");
        ConfirmOrderActivity confirm = settle(2);
        // Clicking em selects WeChat Pay, and setNextErrCode(0) sets the code the next request
        // reports. The test expects WXPayEntryActivity to finish and PayResultActivity to follow
        // with the success title, whose fb then opens OrderListActivity.
        confirm.findViewById(R.id.em).performClick();
        WXAPIFactory.setNextErrCode(0);
        confirm.findViewById(R.id.dp).performClick();
        assertTrue(next(WXPayEntryActivity.class).isFinishing());
        PayResultActivity result = next(PayResultActivity.class);
        assertEquals("支付成功", text(result, R.id.f9));
        result.findViewById(R.id.fb).performClick();
        next(OrderListActivity.class);
    }
}

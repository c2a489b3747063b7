/*
 * Checks the order details screen in four cases: a pick-up order with its QR code paid by WeChat,
 * and a paid delivery order without a pick-up block or pay bar. It also covers a pay result
 * started elsewhere and an OrderItem surviving a Parcel round trip. Orders are made and read
 * through the static helpers of OrderListActivityTest in the same package. details opens the
 * screen and waits for its order block before anything is read.
 */
package com.smart.haier.zhenwei.order;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrarel.ApiCodes;
import com.smart.haier.norrarel.model.OrderItem;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.smart.haier.zhenwei.TestBackend.body;
import static com.smart.haier.zhenwei.TestBackend.call;
import static com.smart.haier.zhenwei.TestBackend.texts;
import static com.smart.haier.zhenwei.TestBackend.waitFor;
import static com.smart.haier.zhenwei.TestBackend.next;
import static com.smart.haier.zhenwei.order.OrderListActivityTest.aForeignPayResultReloadsAndTheScreenCanBeLeftBeforeTheRedraw;
import static com.smart.haier.zhenwei.order.OrderListActivityTest.open;
import static com.smart.haier.zhenwei.order.OrderListActivityTest.order;
import static com.smart.haier.zhenwei.order.OrderListActivityTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.newEventBus();
    }

    /** Opens the order's details as OrderDetailsActivity.start does and waits for its order block. */
    static OrderDetailsActivity details(int oid) {
        OrderDetailsActivity details = open(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("oid", oid));
        // The texts read after this point include the order's data only once the block jb is
        // shown.
        waitFor(() -> details.findViewById(R.id.jb) != null && details.findViewById(R.id.jb).isShown());
        return details;
    }

    @Test
    public void showsAPickUpOrderWithItsQrCodeAndPaysItByWeChat() {
        long uid = TestBackend.logInNewUser();
        int oid = placeOrder(uid, 7, 0);
        // Index 0 is the newest order, the one just placed; its qrcode and selfAddress are values
        // the screen must show.
        JsonObject order = order(uid, 0);
        OrderDetailsActivity details = details(oid);
        List<String> shown = texts(details.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("订单详情", "土豆 1kg", "未支付", "支付宝", "自提",
                "王五", "13700000000", order.get("qrcode").getAsString(), order.get("selfAddress").getAsString(), "去支付")));
        // jz is part of the pick-up block, which the delivery test expects hidden.
        assertTrue(details.findViewById(R.id.jz).isShown());

        View payBar = null;
        // Of the touchables under dl, the last one whose texts include 去支付 is kept as the pay bar.
        for (View v : details.findViewById(R.id.dl).getTouchables()) {
            payBar = texts(v).contains("去支付") ? v : payBar;
        }
        payBar.performClick();
        OrderPaySelectedActivity sheet = next(OrderPaySelectedActivity.class);
        // The next WeChat pay answer carries err code 0, which must lead to the 支付成功 result page.
        WXAPIFactory.setNextErrCode(0);
        sheet.findViewById(R.id.hh).performClick();
        assertTrue(next(WXPayEntryActivity.class).isFinishing());
        assertEquals("[支付成功]", texts(next(PayResultActivity.class).findViewById(R.id.f9)).toString());
        // The order was placed with payType 7 and shows 支付宝; after paying through hh it must be
        // stored as 1.
        assertEquals(1, order(uid, 0).get("payType").getAsInt());
    }

    @Test
    public void aPayResultFromElsewhereOnlyReloadsTheDetails() {
        int oid = placeOrder(TestBackend.logInNewUser(), 7, 0);
        // The shared helper needs the controller to pause, stop and destroy the screen, so the
        // activity is built here rather than through details.
        aForeignPayResultReloadsAndTheScreenCanBeLeftBeforeTheRedraw(Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("oid", oid)).setup());
    }

    @Test
    public void anOrderKeepsItsItemsAndCouponFeeThroughAParcel() {
        OrderItem order = new Gson().fromJson("{oid:5, subFee:10.5, items_list:[{pid:15, item_name:'土豆 1kg'}]}", OrderItem.class);
        Parcel parcel = Parcel.obtain();
        order.writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads from the first written value.
        parcel.setDataPosition(0);
        OrderItem copy = OrderItem.CREATOR.createFromParcel(parcel);
        assertEquals(10.5, copy.getSubFee(), 0);
        assertEquals("土豆 1kg", copy.getItems_list().get(0).getItem_name());
    }

    @Test
    public void aPaidDeliveryOrderHasNoPickUpBlockAndNoPayBar() {
        long uid = TestBackend.logInNewUser();
        // This is the new user's only address, so index 0 of the address list is this one.
        call(ApiCodes.code1102, body("uid", uid, "recName", "张三", "phone", "13900000000", "address", "1号楼",
                "provinceName", "山东省", "cityName", "青岛市", "lat", 36.06, "lon", 120.37));
        int aid = call(ApiCodes.ADDRESS_LIST, body("uid", uid)).getAsJsonArray("body").get(0).getAsJsonObject().get("aid").getAsInt();
        // A non-zero aid makes placeOrder submit with selfGet 0, which gives a delivery order.
        int oid = placeOrder(uid, 7, aid);
        TestBackend.server().markPaid(oid);
        OrderDetailsActivity details = details(oid);
        List<String> shown = texts(details.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("待处理", "商家配送", "张三", order(uid, 0).get("address").getAsString())));
        assertFalse(shown.contains("去支付"));
        // None of these views, the pick-up block jz among them, may be shown for a paid delivery
        // order.
        for (int id : new int[]{R.id.jq, R.id.js, R.id.ju, R.id.jz}) {
            assertFalse(details.findViewById(id).isShown());
        }
    }
}

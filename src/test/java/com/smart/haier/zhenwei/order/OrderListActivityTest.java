/*
 * Tests the order list screen and holds static helpers that OrderDetailsActivityTest reuses.
 * placeOrder makes an order through three TestBackend calls and reads its id back with order,
 * which takes one entry of 1401's first page. shownList waits for a visible list with an exact row
 * count. The foreign pay result helper posts an event the screen did not start and waits out the
 * reload by idling the main looper. It then tears the screen down and checks that nothing was
 * launched.
 */
package com.smart.haier.zhenwei.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.norrarel.ApiCodes;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import static com.smart.haier.zhenwei.TestBackend.body;
import static com.smart.haier.zhenwei.TestBackend.call;
import static com.smart.haier.zhenwei.TestBackend.next;
import static com.smart.haier.zhenwei.TestBackend.texts;
import static com.smart.haier.zhenwei.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.newEventBus();
    }

    /** Settles a cart of one product and submits it (pick-up when aid is 0); returns the new order's id. */
    static int placeOrder(long uid, int payType, int aid) {
        call(ApiCodes.code1302, body("uid", uid, "wid", 41, "pid", 15, "type", 1));
        // code1502's body gives the toid that the submit needs, so these calls keep this order.
        int toid = call(ApiCodes.code1502, body("uid", uid, "wid", 41, "type", 0)).getAsJsonObject("body").get("toid").getAsInt();
        // selfGet is 1 exactly when aid is 0, which makes a pick-up order; otherwise the order is
        // delivered to address aid.
        call(ApiCodes.SUBMIT_ORDER, body("uid", uid, "wid", 41, "toid", toid, "payType", payType, "selfGet", aid == 0 ? 1 : 0,
                "aid", aid, "uname", "王五", "phone", "13700000000", "communityId", 101));
        // The new id is read back as the newest listed order rather than from the submit answer.
        return order(uid, 0).get("oid").getAsInt();
    }

    /** The user's order at the index of 1401's first page (newest first). */
    static JsonObject order(long uid, int index) {
        // rn is 10, so index must be below the number of orders on that first page.
        return call(ApiCodes.code1401, body("uid", uid, "pn", 1, "rn", 10)).getAsJsonObject("body")
                .getAsJsonArray("list").get(index).getAsJsonObject();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static RecyclerView shownList(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.dg);
        // The count is exact: across these tests one order gives 3 rows and three orders give 5,
        // so the adapter holds the loaded orders plus two.
        waitFor(() -> list.isShown() && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * Posts a pay result that this screen did not start: the screen only reloads. The screen is
     * then left as the answer arrives, before its delayed redraw runs.
     */
    static void aForeignPayResultReloadsAndTheScreenCanBeLeftBeforeTheRedraw(ActivityController<?> screen) {
        EventBus.getDefault().post(new WXPayEntryActivity.PayResultEvent(0));
        SwipeRefreshLayout refresh = screen.get().findViewById(R.id.gx);
        // isRefreshing is read right after the post with no idling between, so the reload must
        // already have begun during the post.
        assertTrue(refresh.isRefreshing());
        // The loop idles the main looper until the reload ends, bounded by ten seconds of wall
        // time so that a stuck refresh fails the next assertion instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (refresh.isRefreshing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(refresh.isRefreshing());
        // The screen goes away before its delayed redraw runs; idling a second afterwards lets
        // that redraw fire, and it must not start any activity.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPayResultFromElsewhereOnlyReloadsTheList() {
        placeOrder(TestBackend.logInNewUser(), 7, 0);
        ActivityController<OrderListActivity> screen = Robolectric.buildActivity(OrderListActivity.class, new Intent()).setup();
        shownList(screen.get(), 3);
        aForeignPayResultReloadsAndTheScreenCanBeLeftBeforeTheRedraw(screen);
    }

    @Test
    public void listsTheOrdersTenAPageUntilTheEnd() {
        long uid = TestBackend.logInNewUser();
        for (int n = 0; n < 12; n++) {
            placeOrder(uid, 7, 0);
        }
        OrderListActivity orders = open(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class));
        // Twelve rows are the first ten orders plus two; the first scroll loads the remaining two
        // orders, for 14.
        RecyclerView list = shownList(orders, 12);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("订单编号: " + order(uid, 0).get("oid").getAsInt()));
        assertTrue(shown.containsAll(java.util.Arrays.asList("配送方式: 自提", "未支付", "去支付")));

        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        // The second scroll reaches the end; the count stays 14 after 到底啦 shows, so the end adds
        // no order rows.
        list.scrollBy(0, 100000);
        waitFor(() -> texts(list).contains("到底啦"));
        assertEquals(14, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        // After scrolling back, the first k1 found is in the top row, and it must open the newest
        // order's details.
        waitFor(() -> list.findViewById(R.id.k1) != null);
        list.findViewById(R.id.k1).performClick();
        assertEquals(order(uid, 0).get("oid").getAsInt(), next(OrderDetailsActivity.class).getIntent().getIntExtra("oid", 0));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void labelsEachOrderByItsStateAndShowsNoDataWithoutOrders() {
        TestBackend.logInNewUser();
        OrderListActivity none = open(OrderListActivity.class, new Intent());
        // A user without orders sees 暂无数据 inside gw.
        waitFor(() -> texts(none.findViewById(R.id.gw)).contains("暂无数据"));

        long uid = TestBackend.logInNewUser();
        TestBackend.server().markCancelled(placeOrder(uid, 7, 0));
        TestBackend.server().markPaid(placeOrder(uid, 7, 0));
        placeOrder(uid, 7, 0);
        RecyclerView list = shownList(open(OrderListActivity.class, new Intent()), 5);
        String states = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            View state = list.getChildAt(i).findViewById(R.id.k7);
            View operation = list.getChildAt(i).findViewById(R.id.k9);
            // Rows without k7 add nothing; each order row adds its state texts and its operation
            // texts, each printed as a bracketed list.
            states += state == null ? "" : texts(state) + "" + texts(operation);
        }
        // Newest first: the unpaid order offers 去支付, the paid pick-up order 查看订单, and the
        // cancelled order no operation.
        assertEquals("[未支付][去支付][自提][查看订单][已取消][]", states);
    }

    @Test
    public void paysAnUnpaidOrderFromTheListByAlipay() {
        long uid = TestBackend.logInNewUser();
        // Placed with payType 1; after paying through hi it must be stored as 7.
        int oid = placeOrder(uid, 1, 0);
        RecyclerView list = shownList(open(OrderListActivity.class, new Intent()), 3);
        list.findViewById(R.id.k9).performClick();
        OrderPaySelectedActivity sheet = next(OrderPaySelectedActivity.class);
        assertEquals(oid, sheet.getIntent().getIntExtra("oid", 0));
        assertFalse(sheet.findViewById(R.id.hj).isShown());

        // The next Alipay pay call returns status 9000, after which the result page must read 支付成功
        // with 完成.
        PayTask.setNextResultStatus("9000");
        sheet.findViewById(R.id.hi).performClick();
        PayResultActivity result = next(PayResultActivity.class);
        assertEquals("[支付成功][完成]", texts(result.findViewById(R.id.f9)) + "" + texts(result.findViewById(R.id.fb)));
        assertEquals(7, order(uid, 0).get("payType").getAsInt());
    }
}

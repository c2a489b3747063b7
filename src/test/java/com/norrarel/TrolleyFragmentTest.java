/*
 * Tests of the cart screens against TestBackend. add builds rows through
 * TrolleyUtils.updateTrolleyItem, the same way a product cell's plus does. The tests then open
 * ShoppingCartActivity or the cart tab of MainActivity and work the rows, edit mode and settle.
 * row, num and localNum read a row's view, its shown count and its count in the local LitePal
 * table. emptyServerCart resets the server cart so that logged-in tests start empty. setUp starts
 * the backend, and tearDown closes every activity that was launched.
 */
package com.norrarel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.smart.haier.norrarel.model.LoginSuccess;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.norrarel.utils.TrolleyUtils;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.login.LoginActivity;
import com.smart.haier.zhenwei.model.BaseModel;
import com.smart.haier.zhenwei.model.LoginDataEntity;
import com.smart.haier.zhenwei.model.TrolleyBean;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.smart.haier.zhenwei.ui.activity.ConfirmOrderActivity;
import com.smart.haier.zhenwei.ui.activity.MainActivity;
import com.smart.haier.zhenwei.ui.activity.ShoppingCartActivity;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.smart.haier.zhenwei.TestBackend.nextStarted;
import static com.smart.haier.zhenwei.TestBackend.shown;
import static com.smart.haier.zhenwei.TestBackend.tap;
import static com.smart.haier.zhenwei.TestBackend.texts;
import static com.smart.haier.zhenwei.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart (J15-J18) in ShoppingCartActivity, as the product details' cart icon opens it. */
@RunWith(RobolectricTestRunner.class)
public class TrolleyFragmentTest {

    private static final String APPLE = "红富士苹果 1kg", BANANA = "香蕉 500g", ORANGE = "赣南脐橙 2kg";

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.closeAll();
    }

    @Test
    public void aGuestCartShowsTheLocalRowsAndTheirTotal() {
        // Two adds give the apple a count of 2, so the total is 2 × 15.8 + 5.5 = 37.1.
        add(1, APPLE, 15.8, 50, 2);
        add(2, BANANA, 5.5, 40, 1);
        View cart = view(openCart());
        waitFor(() -> texts(cart).containsAll(Arrays.asList(APPLE, BANANA, "￥37.1")));
        assertEquals("2", num(cart, APPLE));
    }

    @Test
    public void rowPlusAndMinusStopAtTheStockAndAtOne() {
        String grapes = "阳光玫瑰葡萄 500g";
        // With stock 3 and a count of 2 there is room for exactly one more plus.
        add(4, grapes, 32.0, 3, 2);
        View cart = view(openCart());
        waitFor(() -> "2".equals(num(cart, grapes)));
        tap(row(cart, grapes).findViewById(R.id.fl));
        // Both the shown count and the local table row must reach 3, so for a guest the change is
        // written locally.
        waitFor(() -> "3".equals(num(cart, grapes)) && localNum(4) == 3);
        tap(row(cart, grapes).findViewById(R.id.fl));
        // At the stock limit the tap is refused with a toast and the count stays at 3.
        assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());

        tap(row(cart, grapes).findViewById(R.id.fj));
        waitFor(() -> "2".equals(num(cart, grapes)));
        tap(row(cart, grapes).findViewById(R.id.fj));
        // At a count of 1 the total is one pack of grapes, 32.0.
        waitFor(() -> "1".equals(num(cart, grapes)) && texts(cart).contains("￥32.0"));
        tap(row(cart, grapes).findViewById(R.id.fj));
        // The minus never takes a row below 1, and the local count confirms this; removing a row
        // goes through edit and delete instead.
        assertEquals("受不了了，宝贝不能够再少了哦", ShadowToast.getTextOfLatestToast());
        assertEquals(1, localNum(4));
    }

    @Test
    public void editDeletesOnlyTheSelectedRowsThenTheCartTabAndItsBadgeRefresh() {
        add(1, APPLE, 15.8, 50, 1);
        add(2, BANANA, 5.5, 40, 1);
        add(3, ORANGE, 25.9, 30, 2);
        // The cart is position 1 in the bottom navigation, and its badge shows the total count 1 +
        // 1 + 2 = 4.
        MainActivity main = TestBackend.launch(MainActivity.class, null).get();
        View tab = ((AHBottomNavigation) main.findViewById(R.id.f7)).getViewAtPosition(1);
        tap(tab);
        View cart = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TrolleyFragment).findFirst().get().getView();
        waitFor(() -> texts(cart).containsAll(Arrays.asList(APPLE, BANANA, ORANGE)) && texts(tab).contains("4"));

        tap(cart.findViewById(R.id.ho));
        // While editing, the ho control's label changes to the done text.
        assertEquals("完成", ((TextView) cart.findViewById(R.id.ho)).getText().toString());
        // In edit mode a tap selects the row. kx then deletes it from the view and from the local
        // table, and the badge drops to 3.
        tap(row(cart, BANANA));
        tap(cart.findViewById(R.id.kx));
        waitFor(() -> !texts(cart).contains(BANANA) && localNum(2) == 0 && texts(tab).contains("3"));
        assertTrue(texts(cart).containsAll(Arrays.asList(APPLE, ORANGE)));

        // After ku, kx deletes every remaining row. The table becomes empty, hp shows, the badge
        // loses its 3, and ks is hidden.
        tap(cart.findViewById(R.id.ku));
        tap(cart.findViewById(R.id.kx));
        waitFor(() -> DataSupport.count(TrolleyBean.class) == 0 && cart.findViewById(R.id.hp).isShown()
                && !texts(tab).contains("3"));
        assertEquals(View.GONE, cart.findViewById(R.id.ks).getVisibility());
    }

    @Test
    public void settleSendsAGuestToTheLogin() {
        add(1, APPLE, 15.8, 50, 1);
        Activity cart = openCart();
        waitFor(() -> texts(cart).contains(APPLE));
        tap(cart.findViewById(R.id.kw));
        // As a guest, settle leads to LoginActivity.
        nextStarted(cart, LoginActivity.class);
    }

    @Test
    public void aLoginSendsTheLocalRowsThenChangesAndDeletesGoToTheServer() {
        // The server cart starts empty, so the counts after login come only from the local rows
        // sent now.
        emptyServerCart();
        add(1, APPLE, 15.8, 50, 2);
        add(3, ORANGE, 25.9, 30, 1);
        View cart = view(openCart());
        waitFor(() -> texts(cart).contains(ORANGE));

        // The backend user is set first. The LoginSuccess event then makes the cart send its local
        // rows to the server and clear the local table.
        TestBackend.logIn();
        LoginDataEntity user = new LoginDataEntity();
        user.setUid(TestBackend.UID);
        EventBus.getDefault().post(new LoginSuccess(true, user));
        waitFor(() -> DataSupport.count(TrolleyBean.class) == 0 && "2".equals(num(cart, APPLE)));
        // After the merge the cart is read from the server, and the discount label reflects the
        // server's prices.
        assertEquals("优惠￥：12.2", ((TextView) cart.findViewById(R.id.kv)).getText().toString());

        // Once logged in, the plus goes to the server; the count of 3 is still there when the cart
        // is reopened below.
        tap(row(cart, APPLE).findViewById(R.id.fl));
        waitFor(() -> "3".equals(num(cart, APPLE)));
        tap(cart.findViewById(R.id.ho));
        tap(row(cart, ORANGE));
        tap(cart.findViewById(R.id.kx));
        waitFor(() -> !texts(cart).contains(ORANGE));

        // A fresh cart activity reads the server again, which shows that both the change and the
        // delete were stored there and not only on screen.
        View again = view(openCart());
        waitFor(() -> "3".equals(num(again, APPLE)));
        assertFalse(texts(again).contains(ORANGE));
    }

    @Test
    public void settleOpensTheOrderConfirmationOrToastsTheAnswer() {
        emptyServerCart();
        TestBackend.logIn();
        Activity empty = openCart();
        // An empty server cart for a logged-in user hides ks and shows hp.
        waitFor(() -> empty.findViewById(R.id.ks).getVisibility() == View.GONE && empty.findViewById(R.id.hp).isShown());
        tap(empty.findViewById(R.id.kw));
        // Settling an empty cart answers with a toast and starts no activity.
        waitFor(() -> "购物车为空".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(empty).getNextStartedActivity());

        // While logged in, add writes to the server cart.
        add(2, BANANA, 5.5, 40, 1);
        Activity cart = openCart();
        waitFor(() -> texts(cart).contains(BANANA));
        tap(cart.findViewById(R.id.kw));
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent confirm = nextStarted(cart, ConfirmOrderActivity.class);
        // The confirmation screen receives a positive toid and a positive time, taken from the
        // settle answer.
        assertTrue(confirm.getIntExtra("toid", 0) > 0 && confirm.getLongExtra("time", 0) > 0);
    }

    /** One + per time, as a product cell sends it (local table for a guest, 1302 when logged in). */
    private static void add(int pid, String title, double price, int stock, int times) {
        // Each pass sends one plus with num set to the pass index i. It waits for the callback
        // before the next pass, so the adds are applied in order.
        for (int i = 0; i < times; i++) {
            TrolleyBean bean = new TrolleyBean();
            bean.setPid(pid);
            bean.setTitle(title);
            bean.setActPrice(price);
            bean.setProduct_num(stock);
            bean.setNum(i);
            boolean[] done = {false};
            // done is set only for a non-null result, so a failed update keeps the wait polling.
            TrolleyUtils.updateTrolleyItem(AppManager.getUserId(), 1, bean, 0, "", r -> done[0] = r != null, null);
            waitFor(() -> done[0]);
        }
    }

    private static Activity openCart() {
        return TestBackend.launch(ShoppingCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class)).get();
    }

    private static View view(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View row(View cart, String title) {
        // Finds the row under the cart list dg that shows the title.
        return shown(cart.findViewById(R.id.dg), title);
    }

    private static String num(View cart, String title) {
        List<String> titles = texts(cart.findViewById(R.id.dg));
        // Gives null when no row has the title, so waits can poll before the list has filled.
        return titles.contains(title) ? ((TextView) row(cart, title).findViewById(R.id.fk)).getText().toString() : null;
    }

    private static int localNum(int pid) {
        List<TrolleyBean> rows = DataSupport.where("pid=?", String.valueOf(pid)).find(TrolleyBean.class);
        // Gives 0 when the pid has no local row, as after a delete; otherwise it gives the first
        // matching row's count.
        return rows.isEmpty() ? 0 : rows.get(0).getNum();
    }

    /** Clears the known user's server cart with the app's 1303 request. */
    private static void emptyServerCart() {
        // Builds the pid list 1,2,…,25, which covers every pid these tests add, so one request
        // deletes them all.
        StringBuilder pids = new StringBuilder("1");
        for (int pid = 2; pid <= 25; pid++) {
            pids.append(',').append(pid);
        }
        boolean[] done = {false};
        HttpRequests.postToServerDefault(RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1303)
                .withUid(TestBackend.UID).withPids(pids.toString()).build(), new OkHttpResultCallback<BaseModel>() {
            @Override
            public void onResponse(BaseModel response, int id) {
                done[0] = true;
            }
        });
        // Waits for the response, so the server cart is empty before the test goes on.
        waitFor(() -> done[0]);
    }
}

/*
 * Exercises the add and remove controls of a product cell on the search results screen, with the
 * test backend started before each test and closed after it. As a guest, quantities live in the
 * local LitePal TrolleyBean table and are capped by stock. When logged in, they change only the
 * server cart, which a fresh search then shows. For a saved user the backend refuses, a toast
 * appears and no count is shown. A last test checks that the view hu is visible only for products
 * whose listed price is above the discounted one, both in search results and on the located home
 * page.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.smart.haier.norrarel.utils.UserPrefs;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.model.TrolleyBean;
import com.smart.haier.zhenwei.search.SearchResultActivity;
import com.smart.haier.zhenwei.ui.activity.MainActivity;
import com.smart.haier.zhenwei.ui.activity.PermissionManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.smart.haier.zhenwei.TestBackend.nextStarted;
import static com.smart.haier.zhenwei.TestBackend.shown;
import static com.smart.haier.zhenwei.TestBackend.tap;
import static com.smart.haier.zhenwei.TestBackend.texts;
import static com.smart.haier.zhenwei.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** + and − on a product of the search results (J14); the same cell serves category and topic pages. */
@RunWith(RobolectricTestRunner.class)
public class CommodityItemViewHolderCellTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.closeAll();
    }

    @Test
    public void aGuestAddsUpToTheStockAndRemovesDownToZeroInTheLocalTable() {
        Activity page = results("葡萄"); // pid 4, stock 3
        // The first add goes through hv and later ones through fl. Three presses reach the stock
        // of 3, and a fourth gives a toast while the local row stays at 3.
        press(page, R.id.hv, "1");
        press(page, R.id.fl, "2");
        press(page, R.id.fl, "3");
        tap(page.findViewById(R.id.fl));
        assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(3, localNum(4));

        // at the stock a minus still removes one; at 0 the row goes and the cart icon is back
        press(page, R.id.fj, "2");
        assertEquals(2, localNum(4));
        press(page, R.id.fj, "1");
        // At zero the count text is empty rather than "0", and press waits for exactly that.
        press(page, R.id.fj, "");
        assertEquals(View.VISIBLE, page.findViewById(R.id.hv).getVisibility());
        // localNum gives 0 both for a missing row and for a row holding 0, so this does not tell
        // those cases apart.
        assertEquals(0, localNum(4));
    }

    @Test
    public void loggedInPlusAndMinusChangeTheServerCart() {
        TestBackend.logIn();
        Activity page = results("草莓"); // pid 8
        // Prefixing "0" turns an empty count into 0 and keeps other values. For example, "" parses
        // as 0 and "2" becomes "02", which parses as 2.
        int before = Integer.parseInt("0" + count(page));
        // With no pieces yet the add goes through hv, otherwise through fl, matching the first and
        // later presses in the guest test.
        tap(page.findViewById(before == 0 ? R.id.hv : R.id.fl));
        waitFor(() -> count(page).equals(String.valueOf(before + 1)));
        // A fresh search builds new cells from the server's answer, so this count must come from
        // the server cart and not from the open page.
        assertEquals(String.valueOf(before + 1), count(results("草莓")));
        // The empty table shows that the logged-in change wrote nothing locally.
        assertTrue(DataSupport.findAll(TrolleyBean.class).isEmpty());

        tap(page.findViewById(R.id.fj));
        waitFor(() -> Integer.parseInt("0" + count(page)) == before);
        assertEquals(before, Integer.parseInt("0" + count(results("草莓"))));
    }

    @Test
    public void aRefusedChangeToastsAndKeepsTheCount() {
        // Saves uid 99999 as the current user; the test expects the backend to refuse this user's
        // cart change.
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), "13900000000", 99999, "unknown");
        Activity page = results("香蕉");
        tap(page.findViewById(R.id.hv));
        waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays empty because the refused add never raised it from zero.
        assertEquals("", count(page));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void theOriginalPriceShowsOnlyAboveTheDiscount() {
        assertEquals(View.VISIBLE, results("葡萄").findViewById(R.id.hu).getVisibility()); // 39.9 over 32.0
        assertEquals(View.INVISIBLE, results("芒果").findViewById(R.id.hu).getVisibility()); // 24.9 both
        // the home page's big cells too (草莓 500g: 45.0 over 39.9), once located
        System.setProperty("zhenwei.location", "36.0671,120.3826");
        try {
            // Both location permissions are granted beforehand, so the permission screen launched
            // next finds them already held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
            MainActivity main = TestBackend.launch(MainActivity.class, null).get();
            // The intent MainActivity started is launched as its own activity, because Robolectric
            // records started intents without running them.
            TestBackend.launch(PermissionManagerActivity.class, nextStarted(main, PermissionManagerActivity.class));
            waitFor(() -> texts(main).contains("草莓 500g"));
            assertEquals(View.VISIBLE, shown(main.getWindow().getDecorView(), "草莓 500g").findViewById(R.id.hu).getVisibility());
        } finally {
            System.clearProperty("zhenwei.location");
        }
    }

    private static Activity results(String keyword) {
        Activity page = TestBackend.open(SearchResultActivity.class, a -> SearchResultActivity.startSearch(a, keyword)).get();
        // Waiting for fk to exist ensures at least one result cell is bound before the page is
        // returned. findViewById then gives the first such view, so count and press act on the
        // first result.
        waitFor(() -> page.findViewById(R.id.fk) != null);
        return page;
    }

    private static void press(Activity page, int id, String count) {
        tap(page.findViewById(id));
        // The whole text is compared, so a count of "" waits for the empty text and never matches
        // "0".
        waitFor(() -> count(page).equals(count));
    }

    private static String count(Activity page) {
        return ((TextView) page.findViewById(R.id.fk)).getText().toString();
    }

    private static int localNum(int pid) {
        List<TrolleyBean> rows = DataSupport.where("pid=?", String.valueOf(pid)).find(TrolleyBean.class);
        // A missing row reads as 0, the same as a cart that no longer holds the product.
        return rows.isEmpty() ? 0 : rows.get(0).getNum();
    }
}

/*
 * Robolectric tests of CouponsActivity against the local BackendServer. Before each test the known
 * user is logged in and given the NEW10 coupon through command 1505. Each test opens the screen
 * with the intent CouponsActivity.launch builds, with toid 0 or with the toid of an order that
 * orderOf() creates. The tests read the per-tab coupon lists from the child fragments of the
 * fragment in R.id.dl. A chosen coupon is caught by OrderScreen on the default EventBus, and codes
 * are redeemed through the field and button that redeem() uses.
 */
package com.smart.haier.zhenwei.coupon;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.norrarel.ApiCodes;
import com.smart.haier.norrarel.model.Coupon;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.smart.haier.zhenwei.TestBackend.UID;
import static com.smart.haier.zhenwei.TestBackend.call;
import static com.smart.haier.zhenwei.TestBackend.text;
import static com.smart.haier.zhenwei.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {

    /** Catches what the list posts back to the order screen. */
    public static class OrderScreen {
        final List<Coupon.BodyBean> chosen = new ArrayList<>();

        @Subscribe
        public void onEventCoupon(Coupon.BodyBean coupon) {
            chosen.add(coupon);
        }
    }

    /** The known user holds the NEW10 coupon (10 off from 30); BIG50 is left for the redeem test. */
    @Before
    public void logIn() {
        // start() comes first, so the login below is the only one in memory and the bus is fresh.
        TestBackend.start();
        TestBackend.logIn();
        // Sent straight to the server, so the coupon exists before the screen asks for the list.
        call(ApiCodes.code1505, "uid", UID, "couponKey", "NEW10");
    }

    /** Opens the screen with the intent its callers send (toid 0 from the user center). */
    private static CouponsActivity open(int toid) {
        // A plain resumed activity acts as the caller, so launch() has a real Context to start
        // from.
        Activity caller = Robolectric.setupActivity(Activity.class);
        CouponsActivity.launch(caller, toid);
        // Uses the intent exactly as launch() built it, so the screen reads the same extras its
        // callers send.
        return Robolectric.buildActivity(CouponsActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** The list of tab 0 (usable) or 1 (unusable). */
    private static RecyclerView list(CouponsActivity screen, int tab) {
        // The coupon tabs live as child fragments of the fragment in R.id.dl.
        Fragment tabs = screen.getSupportFragmentManager().findFragmentById(R.id.dl);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            // Matches on the fragment's type argument and passes over a fragment whose view does
            // not exist yet, so null can mean "not built yet" as well as "no such tab".
            if (f.getArguments().getInt("type") == tab && f.getView() != null) {
                return f.getView().findViewById(R.id.dg);
            }
        }
        return null;
    }

    private static String shown(CouponsActivity screen, int tab) {
        RecyclerView list = list(screen, tab);
        // An empty string while the list is missing lets waitFor keep polling instead of throwing.
        return list == null ? "" : text(list);
    }

    /** A temporary order of the known user holding count times the product pid only. */
    private static int orderOf(int pid, int count) {
        // pids ends up as the string 0,1,...,30, because body() sends a StringBuilder through
        // String.valueOf.
        StringBuilder all = new StringBuilder("0");
        for (int p = 1; p <= 30; p++) {
            all.append(',').append(p);
        }
        call(ApiCodes.code1303, "uid", UID, "pids", all);
        for (int k = 0; k < count; k++) {
            // One call per unit, so orderOf(15, 6) adds pid 15 six times and orderOf(15, 4) four
            // times.
            call(ApiCodes.code1302, "uid", UID, "pid", pid, "type", 1);
        }
        // The answer's body carries the new order's toid, which open() passes to
        // CouponsActivity.launch.
        return call(ApiCodes.code1502, "uid", UID, "wid", 41, "type", 0).getAsJsonObject("body").get("toid").getAsInt();
    }

    private static void redeem(CouponsActivity screen, String code) {
        // One second of looper time first, as in TestBackend.tap, so a second redeem in the same
        // test is not dropped as a repeated tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TextView) screen.findViewById(R.id.gu)).setText(code);
        screen.findViewById(R.id.gt).performClick();
    }

    @Test
    public void fromTheUserCenterListsAllMyCouponsInOneTabWithoutTabStrip() {
        CouponsActivity screen = open(0);
        // The list loads from the server asynchronously, so the test waits for the known coupon
        // before reading the rest of its card.
        waitFor(() -> shown(screen, 0).contains("新人专享10元券"));
        String shown = shown(screen, 0);
        assertTrue(shown, shown.contains("满30使用") && shown.contains("有效期至 2030-12-31") && shown.contains("全场通用"));
        // With toid 0 the tab strip gv stays GONE and tab 1's list is never built.
        assertEquals(View.GONE, screen.findViewById(R.id.gv).getVisibility());
        assertNull(list(screen, 1));
        assertTrue(text(screen.findViewById(R.id.toolbar)).contains("优惠券"));
    }

    @Test
    public void aRecreatedScreenListsMyCouponsAgain() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        CouponsActivity.launch(caller, 0);
        ActivityController<CouponsActivity> screen = Robolectric.buildActivity(CouponsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        // recreate() destroys and rebuilds the activity; the rebuilt screen must fetch the list
        // again rather than show an empty tab.
        screen.recreate();
        waitFor(() -> shown(screen.get(), 0).contains("新人专享10元券"));
    }

    @Test
    public void fromAnOrderATappedUsableCouponGoesBackToTheOrder() {
        // Six of pid 15 reach the coupon's minimum, so it lands in the usable tab.
        CouponsActivity screen = open(orderOf(15, 6));
        OrderScreen order = new OrderScreen();
        EventBus.getDefault().register(order);
        try {
            waitFor(() -> shown(screen, 0).contains("新人专享10元券"));
            RecyclerView usable = list(screen, 0);
            // Clicks every row that shows the coupon; with one such row, exactly one event is
            // posted.
            for (int i = 0; i < usable.getChildCount(); i++) {
                if (text(usable.getChildAt(i)).contains("新人专享10元券")) {
                    usable.getChildAt(i).performClick();
                }
            }
            assertEquals("新人专享10元券", order.chosen.get(0).getNewTitle());
            // Choosing also closes the screen, which returns the user to the order.
            assertTrue(screen.isFinishing());
        } finally {
            // Unregistered in finally, so a failed assertion does not leave OrderScreen on the bus
            // for later tests.
            EventBus.getDefault().unregister(order);
        }
    }

    @Test
    public void belowItsMinimumACouponIsUnusableAndCannotBeChosen() {
        // Four of pid 15 stay below the minimum, so the tab strip shows and the coupon moves to
        // tab 1.
        CouponsActivity screen = open(orderOf(15, 4));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gv).getVisibility());
        assertTrue(text(screen.findViewById(R.id.gv)).contains("不可用优惠券"));
        ((TabLayout) screen.findViewById(R.id.gv)).getTabAt(1).select();
        // shown() gives an empty string until tab 1's list exists, so this wait also covers
        // building it.
        waitFor(() -> shown(screen, 1).contains("新人专享10元券"));
        list(screen, 1).getChildAt(0).performClick();
        // Clicking an unusable coupon leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aRedeemedCodeAddsItsCouponToTheList() {
        CouponsActivity screen = open(0);
        waitFor(() -> shown(screen, 0).contains("新人专享10元券"));
        // BIG50 is not redeemed in @Before, so redeeming it here succeeds.
        redeem(screen, "BIG50");
        waitFor(() -> shown(screen, 0).contains("满200减50"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeRedeemedTwiceOrUnknownToastsTheAnswer() {
        CouponsActivity screen = open(0);
        // NEW10 was already redeemed in @Before, so this attempt gets the already-redeemed answer.
        redeem(screen, "NEW10");
        waitFor(() -> "该兑换码已兑换过".equals(ShadowToast.getTextOfLatestToast()));
        redeem(screen, "NOSUCHKEY");
        waitFor(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyCodeShakesTheFieldAndSendsNothing() {
        CouponsActivity screen = open(0);
        // Input of spaces alone must be refused like an empty one.
        redeem(screen, "  ");
        assertTrue(screen.findViewById(R.id.gu).getAnimation() instanceof TranslateAnimation);
        // Runs pending posts before checking for a toast, so an answer posted late would still be
        // caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

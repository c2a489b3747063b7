/*
 * Walks the XinXiaochuMainActivity host as a logged-out guest who has two local cart rows. The
 * bottom navigation must show five titled tabs, start on index 2 and badge the cart tab with the
 * summed quantity. Tapping the last tab, the floating button and the revealed menu entries each
 * starts one activity, which assertStarted reads one by one from the shadow's queue of started
 * intents. The personal-center entry starts LoginActivity until TestBackend.logIn runs, and after
 * that it starts PersonalCenterActivity, which is then built to check two of its views.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.login.LoginActivity;
import com.smart.haier.zhenwei.model.TrolleyBean;
import com.smart.haier.zhenwei.ui.view.RevealBackgroundView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.smart.haier.zhenwei.TestBackend.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XinXiaochuMainActivityTest {

    @Test
    public void fiveTabsCartBadgeAndTheFloatingMenuBehindTheLoginGate() {
        TestBackend.start();
        AppManager.logout();
        // Two guest rows with quantities 2 and 3 give the badge its expected total of 5.
        addGuestCartRow(1, 2);
        addGuestCartRow(2, 3);
        XinXiaochuMainActivity main = Robolectric.buildActivity(XinXiaochuMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XinXiaochuMainActivity.class)).setup().get();
        AHBottomNavigation tabs = main.findViewById(R.id.bottom_navigation);
        // The badge is filled only after the count is known, so settle waits until tab 3's
        // notification text reads 5 (2 + 3) before the titles are checked.
        settle(() -> "5".equals(tabText(tabs, 3, R.id.bottom_navigation_notification)));
        for (int i = 0; i < 5; i++) {
            assertEquals(new String[]{"首页", "圈圈", "商城", "购物车", "我的"}[i],
                    tabText(tabs, i, R.id.bottom_navigation_item_title));
        }
        assertEquals(2, tabs.getCurrentItem());
        // Clears the intents started during setup, so each assertStarted below reads the one
        // started by the click just before it.
        shadowOf(main).clearNextStartedActivities();

        // the last tab asks a guest to log in and stays on the mall
        tabs.getViewAtPosition(4).performClick();
        assertStarted(main, LoginActivity.class);
        // The selection stays at index 2 even though index 4 was tapped.
        assertEquals(2, tabs.getCurrentItem());

        // the floating button shows in this host and opens the cart
        View fab = main.findViewById(R.id.h_);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        assertStarted(main, ShoppingCartActivity.class);

        // the revealed menu: cart, and the personal center through the login gate
        reveal(main).findViewById(R.id.hf).performClick();
        assertStarted(main, ShoppingCartActivity.class);
        reveal(main).findViewById(R.id.hc).performClick();
        assertStarted(main, LoginActivity.class);
        // The earlier click only started LoginActivity and left the session as it was, so the same
        // entry is tried again after logging in.
        TestBackend.logIn();
        reveal(main).findViewById(R.id.hc).performClick();
        Intent personal = assertStarted(main, PersonalCenterActivity.class);

        // Built from the captured intent, so the screen receives the same extras it was started
        // with.
        Activity center = Robolectric.buildActivity(PersonalCenterActivity.class, personal).setup().get();
        assertEquals(View.VISIBLE, center.findViewById(R.id.e1).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.i8).getVisibility());
    }

    private static void addGuestCartRow(int pid, int num) {
        TrolleyBean row = new TrolleyBean();
        row.setPid(pid);
        row.setNum(num);
        // saveOrUpdate with the pid condition updates a row that already has this pid instead of
        // adding another, so calling it twice for one pid leaves a single row.
        row.saveOrUpdate("pid = ?", String.valueOf(pid));
    }

    private static String tabText(AHBottomNavigation tabs, int position, int id) {
        return ((TextView) tabs.getViewAtPosition(position).findViewById(id)).getText().toString();
    }

    /** Runs the reveal that ends in the menu, as the background view plays it from the button. */
    private static Activity reveal(Activity main) {
        RevealBackgroundView background = main.findViewById(R.id.ha);
        // Passing the full width and height starts the reveal from the view's bottom-right corner.
        background.startFromLocation(background.getWidth(), background.getHeight());
        // The wait ends only when the entry is both visible and has a click listener; performClick
        // before then would do nothing.
        settle(() -> main.findViewById(R.id.hc).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.hc).hasOnClickListeners());
        return main;
    }

    private static Intent assertStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // If nothing was started, next is null and this line fails with an exception.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The condition is true at once; settle is called here only to let queued work run before
        // the next step.
        settle(() -> true);
        return next;
    }
}

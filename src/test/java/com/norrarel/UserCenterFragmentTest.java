/*
 * Tests of the user tab in MainActivity with a logged-in user. openUserTab starts the backend,
 * logs in, sets up MainActivity, clicks the third bottom tab and keeps the UserCenterFragment and
 * its view. The tests check what the tab shows and which screens its entries start. They also
 * check that a detached and reattached fragment still reacts to logout, and that a confirmed
 * logout clears the stored user and returns to the first tab.
 */
package com.norrarel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.coupon.CouponsActivity;
import com.smart.haier.zhenwei.order.OrderListActivity;
import com.smart.haier.zhenwei.ui.activity.AddressListActivity;
import com.smart.haier.zhenwei.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.smart.haier.zhenwei.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    private MainActivity main;
    private AHBottomNavigation tabs;
    private View center;
    private UserCenterFragment user;

    @Before
    public void openUserTab() {
        TestBackend.start();
        TestBackend.logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabs = (AHBottomNavigation) main.findViewById(R.id.f7);
        // Position 2 is the user tab. Clicking it adds the fragment, which the loop then finds
        // among the activity's fragments.
        tabs.getViewAtPosition(2).performClick();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserCenterFragment) {
                user = (UserCenterFragment) fragment;
                center = fragment.getView();
            }
        }
    }

    private String text(int id) {
        return ((TextView) center.findViewById(id)).getText().toString();
    }

    /** TestBackend.logIn stores only the uid, phone and name: the user tab opens on that alone. */
    @Test
    public void showsTheUserAndOpensItsEntries() {
        assertEquals(2, tabs.getCurrentItem());
        assertEquals("user", text(R.id.e1)); // the name TestBackend.logIn stores
        assertEquals(View.GONE, center.findViewById(R.id.i8).getVisibility());
        // The balance comes from the backend, so the text is polled until it has the amount's
        // shape, with or without a space after ¥.
        waitFor(() -> text(R.id.i9).matches("余额: ¥ ?\\d+(\\.\\d+)?"));
        // The user QR code is written to the cache directory once it is fetched, and its view is
        // checked as visible afterwards.
        waitFor(() -> new File(main.getCacheDir(), "userqrcode.jpg").exists());
        assertEquals(View.VISIBLE, center.findViewById(R.id.id).getVisibility());

        center.findViewById(R.id.ex).performClick();
        // The address list is opened with a from extra of 1.
        assertEquals(1, TestBackend.nextStarted(main, AddressListActivity.class).getIntExtra("from", 0));
        assertEquals("我的订单", text(R.id.ib));
        center.findViewById(R.id.ib).performClick();
        TestBackend.nextStarted(main, OrderListActivity.class);
        assertEquals("我的优惠券", text(R.id.ia));
        center.findViewById(R.id.ia).performClick();
        TestBackend.nextStarted(main, CouponsActivity.class);

        // customer service (J33)
        center.findViewById(R.id.ic).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void aRebuiltViewStillFollowsTheLogout() {
        // A fragment that was never added receives the hint while it has no view, and the call
        // must not fail.
        new UserCenterFragment().setUserVisibleHint(true); // as a pager may, before the view exists
        FragmentManager manager = main.getSupportFragmentManager();
        // commitNow runs the detach and attach at once, which destroys and recreates the view, so
        // the logout check is made on the rebuilt view.
        manager.beginTransaction().detach(user).commitNow();
        manager.beginTransaction().attach(user).commitNow();
        AppManager.logout();
        // Idling the main looper lets the logout reach the fragment before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // i8 is visible again, the opposite of the hidden state the first test sees while logged
        // in.
        assertEquals(View.VISIBLE, user.getView().findViewById(R.id.i8).getVisibility());
    }

    @Test
    public void logoutAsksThenClearsTheUserAndReturnsHome() {
        center.findViewById(R.id.i_).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming runs the logout, and the looper is idled so its posted work finishes.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppManager.isLoggedIn());
        // The UID key is gone from the USER_CONFIG preferences, so the logout is stored and not
        // only held in memory.
        assertFalse(main.getSharedPreferences("USER_CONFIG", 0).contains("UID"));
        assertEquals(0, tabs.getCurrentItem());
        assertEquals(View.VISIBLE, center.findViewById(R.id.i8).getVisibility());
    }
}

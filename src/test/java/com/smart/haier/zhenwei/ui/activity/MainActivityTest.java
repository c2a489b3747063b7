/*
 * Runs MainActivity against TestBackend to check the bottom navigation, the cart badge on tab 1
 * and the update check made when the home tab is created. The backend starts before each test, and
 * start builds the activity and keeps its controller. tearDown pauses, stops and destroys that
 * controller, and sets the offered version back to 1 so a later test is not shown an update. Cart
 * counts come from locally saved TrolleyBean rows when logged out and from the backend when logged
 * in.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.smart.haier.norrarel.model.LoginSuccess;
import com.smart.haier.norrarel.utils.TrolleyUtils;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.login.LoginActivity;
import com.smart.haier.zhenwei.model.LoginDataEntity;
import com.smart.haier.zhenwei.model.TrolleyBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.smart.haier.zhenwei.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer backend;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.setUpdate("1", 0);
        // Every test must call start, because this step uses the controller that start sets.
        controller.pause().stop().destroy();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private AHBottomNavigation tabs() {
        return (AHBottomNavigation) main.findViewById(R.id.f7);
    }

    private String badge() {
        // The badge is the notification TextView of tab 1; empty text means no badge.
        return ((TextView) tabs().getViewAtPosition(1).findViewById(
                com.aurelhubert.ahbottomnavigation.R.id.bottom_navigation_notification)).getText().toString();
    }

    /**
     * Builds a cart row with only pid and num set; saveOrUpdate stores it as a logged-out cart
     * entry.
     */
    private static TrolleyBean product(int pid, int num) {
        TrolleyBean bean = new TrolleyBean();
        bean.setPid(pid);
        bean.setNum(num);
        return bean;
    }

    @Test
    public void userTabAsksForLoginAndOpensAfterIt_backReturnsHome() {
        start();
        tabs().getViewAtPosition(2).performClick();
        // Tab 2 needs a login: clicking it must start LoginActivity and leave the pager on page 0.
        TestBackend.nextStarted(main, LoginActivity.class);
        assertEquals(0, main.viewPager.getCurrentItem());

        LoginDataEntity user = new LoginDataEntity();
        user.setUid(TestBackend.UID);
        user.setMobile(TestBackend.PHONE);
        user.setUname("小海");
        // Posting LoginSuccess on the EventBus, as a finished login would, must move both the
        // pager and the tabs to index 2.
        EventBus.getDefault().post(new LoginSuccess(true, user));
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals(2, tabs().getCurrentItem());

        // Back on tab 2 is consumed (returns true) and goes to the home page instead of closing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(0, main.viewPager.getCurrentItem());
        // other keys keep their default handling (faults M5)
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // on the home tab the first back only warns (a second within 800 ms would end the process)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void badgeSumsTheLocalCartWhileLoggedOut() {
        // Two local rows with 2 and 3 items give a badge of 2 + 3 = 5.
        product(1, 2).saveOrUpdate();
        product(2, 3).saveOrUpdate();
        start();
        waitFor(() -> "5".equals(badge()));

        // adding a product posts TrolleyChangeEvent, on which the home tab refreshes the badge
        TrolleyUtils.updateTrolleyItem(-1, 1, product(1, 0), 1, "", response -> { }, null);
        // After the add with uid -1, the item counts toward the local cart and the badge goes from
        // 5 to 6.
        waitFor(() -> "6".equals(badge()));
    }

    @Test
    public void badgeComesFromCommand1304WhenLoggedIn() {
        TestBackend.logIn();
        // The expected badge comes from the backend's cart count for the test user; a count of 0
        // shows as empty text, and adding product 3 must raise it by one.
        int count = backend.cartCount(TestBackend.UID);
        start();
        waitFor(() -> (count == 0 ? "" : String.valueOf(count)).equals(badge()));

        TrolleyUtils.updateTrolleyItem(TestBackend.UID, 1, product(3, 0), 1, "", response -> { }, null);
        waitFor(() -> String.valueOf(count + 1).equals(badge()));
    }

    /** The home tab checks for an update as it is created; a higher version opens UpdateActivity. */
    private UpdateActivity updateOffered(String version, int mustUp) {
        backend.setUpdate(version, mustUp);
        start();
        // Started intents are taken one at a time, so any screens started earlier are skipped
        // until one targets UpdateActivity; that intent then builds the screen.
        Intent[] update = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(UpdateActivity.class.getName())) {
                update[0] = next;
            }
            return update[0] != null;
        });
        return Robolectric.buildActivity(UpdateActivity.class, update[0]).setup().get();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void forcedUpdateOpensTheGivenAddress() {
        UpdateActivity screen = updateOffered("2", 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("更新至新版本!", message(dialog));
        // mustUp 1 gives the forced message and hides the negative button, so the update cannot be
        // declined.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting opens the update address with ACTION_VIEW.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/app.apk", view.getDataString());
    }

    @Test
    public void updateThatIsNotForcedCanBeDeclined() {
        UpdateActivity screen = updateOffered("2", 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否要更新至新版本?", message(dialog));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the work queued by the negative click run before the dialog
        // and screen are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }
}

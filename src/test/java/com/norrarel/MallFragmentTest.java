/*
 * Robolectric tests of the mall tab on the main screen, run against TestBackend. openHome starts
 * the backend, can fake a location fix through the zhenwei.location property, grants the location
 * permissions, sets up MainActivity, runs the PermissionManagerActivity it launches, and returns
 * the MallFragment. The tests then wait for the tabs to fill and check the bound warehouse id, the
 * header and the home page texts. tearDown clears the location property and restarts the backend
 * before it destroys the activity.
 */
package com.norrarel;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.ui.activity.LocationFailActivity;
import com.smart.haier.zhenwei.ui.activity.LocationSearchActivity;
import com.smart.haier.zhenwei.ui.activity.MainActivity;
import com.smart.haier.zhenwei.ui.activity.PermissionManagerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MallFragmentTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // The activity is only built here, not created; openHome calls setup after the location
        // property and permissions are in place.
        main = Robolectric.buildActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        System.clearProperty("zhenwei.location");
        // TestBackend.start is also how the tests recover after pointing zhenwei.backend at an
        // unreachable address, so calling it here keeps that change out of later tests.
        TestBackend.start();
        main.pause().stop().destroy();
    }

    /** Opens the main screen at the position (null: no fix) and grants MallFragment's request. */
    static MallFragment openHome(ActivityController<MainActivity> main, String position) {
        TestBackend.start();
        // With a null position the property stays unset, and the failed-fix test relies on that to
        // get no fix.
        if (position != null) {
            System.setProperty("zhenwei.location", position);
        }
        // The permissions are granted before setup, so the request made on start finds them
        // already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // setup runs create, start and resume, and the first activity that MainActivity starts
        // must be the permission screen.
        Intent ask = shadowOf(main.setup().get()).getNextStartedActivity();
        assertEquals(PermissionManagerActivity.class.getName(), ask.getComponent().getClassName());
        // Running the launched intent through its own activity completes the request; only after
        // that is MallFragment looked up.
        Robolectric.buildActivity(PermissionManagerActivity.class, ask).setup();
        // Only the activity's top-level fragments are searched, and an AssertionError follows if
        // none of them is a MallFragment.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MallFragment) {
                return (MallFragment) f;
            }
        }
        throw new AssertionError("no MallFragment");
    }

    @Test
    public void locateMeBindsTheNearestWarehouseAndShowsTheHomePage() {
        MallFragment mall = openHome(main, "36.1078,120.4679");
        // Five tabs mean the category list for the bound warehouse has arrived, with the home tab
        // first and the last one checked below.
        TestBackend.waitFor(() -> mall.tabLayout.getTabCount() == 5);
        assertEquals("海尔工业园", mall.locationText.getText().toString());
        // Warehouse 42 is what the backend returns for this fix; the failed-fix test expects the
        // default of 41 instead.
        assertEquals(42, AppManager.storage.getWid());
        assertEquals(R.drawable.ee, shadowOf(mall.levelIcon.getDrawable()).getCreatedFromResId());
        assertEquals("首页", mall.tabLayout.getTabAt(0).getText().toString());
        assertEquals("休闲零食", mall.tabLayout.getTabAt(4).getText().toString());

        View page = main.get().findViewById(R.id.h5);
        // The wait is for a later section, so the earlier texts are all present before they are
        // read by index.
        TestBackend.waitFor(() -> TestBackend.texts(page).contains("新品推荐"));
        List<String> texts = TestBackend.texts(page);
        assertEquals("限时秒杀", texts.get(0));
        // The countdown is checked by its shape only, because its digits depend on the clock.
        assertTrue(texts.get(1).matches("仅剩 +\\d\\d : \\d\\d : \\d\\d +结束"));
        assertEquals("[红富士苹果 1kg, 新, ¥ 19.9, 惊喜价: ¥ 15.8]", texts.subList(2, 6).toString());
        assertTrue(texts.containsAll(Arrays.asList("阳光玫瑰葡萄 500g", "限购", "草莓 500g")));
        List<Integer> images = NewHomeSubFragmentTest.imageIds(page);
        // Both indicator drawables appearing together means the banner shows at least two pages.
        assertTrue(images.contains(R.drawable.banner_indicator_on) && images.contains(R.drawable.banner_indicator_off));
    }

    @Test
    public void aFailedFixOpensLocationFailedAndBackLoadsTheDefaultWarehouse() {
        MallFragment mall = openHome(main, null);
        // With no fix the header shows the failure text, and the fragment has started
        // LocationFailActivity.
        TestBackend.waitFor(() -> "定位失败".contentEquals(mall.locationText.getText()));
        Intent failed = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LocationFailActivity.class.getName(), failed.getComponent().getClassName());
        LocationFailActivity fail = Robolectric.buildActivity(LocationFailActivity.class, failed).setup().get();

        fail.findViewById(R.id.et).performClick();
        Intent search = shadowOf(fail).getNextStartedActivity();
        assertEquals(LocationSearchActivity.class.getName(), search.getComponent().getClassName());
        // The from extra must be 1; 0 is the default this call reads when the extra is missing.
        assertEquals(1, search.getIntExtra("from", 0));

        // Back finishes the failure screen. The mall then loads the default warehouse 41, while
        // the header keeps the failure text.
        fail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(fail.isFinishing());
        TestBackend.waitFor(() -> mall.tabLayout.getTabCount() == 5);
        assertEquals("定位失败", mall.locationText.getText().toString());
        assertEquals(41, AppManager.storage.getWid());
    }

    @Test
    public void theEmptyViewLoadsTheHomePageAgainOnATap() {
        MallFragment mall = openHome(main, "36.0671,120.3826");
        TestBackend.waitFor(() -> mall.tabLayout.getTabCount() == 5);
        View empty = main.get().findViewById(R.id.h9);
        // Pointing the backend at an unreachable local port makes the posted refresh fail, which
        // empties the tabs and shows the empty view.
        System.setProperty("zhenwei.backend", "http://127.0.0.1:9");
        EventBus.getDefault().post(new MallFragment.RefreshEvent());
        TestBackend.waitFor(() -> empty.getVisibility() == View.VISIBLE && mall.tabLayout.getTabCount() == 0);

        // Restarting the backend restores a reachable address, so the tap on the empty view can
        // load the five tabs again and hide the view.
        TestBackend.start();
        empty.performClick();
        TestBackend.waitFor(() -> mall.tabLayout.getTabCount() == 5 && empty.getVisibility() == View.GONE);
    }
}

/*
 * Follows the place-picking path from LocationFailActivity through LocationSearchActivity and
 * CitySelecteActivity against TestBackend. A system property supplies the device position, from
 * which the search screen lists nearby places. Picking a city changes where typed searches look.
 * Confirming a found place stores its warehouse id and closes both the search screen and the
 * failure screen.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.application.AppManager;

import co.lujun.androidtagview.TagContainerLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchActivityTest {

    @After
    public void tearDown() {
        // Clears the position property so that it does not carry over into later tests in the same
        // JVM.
        System.clearProperty("zhenwei.location");
    }

    @Test
    public void pickACityThenAPlaceBindsItsWarehouse() {
        TestBackend.start();
        System.setProperty("zhenwei.location", "36.0671,120.3826");
        LocationFailActivity fail = Robolectric.buildActivity(LocationFailActivity.class).setup().get();
        fail.findViewById(R.id.et).performClick();
        Intent open = shadowOf(fail).getNextStartedActivity();
        LocationSearchActivity search = Robolectric.buildActivity(LocationSearchActivity.class, open).setup().get();
        RecyclerView list = search.findViewById(R.id.dg);
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        // The first rows pair a place name with its address for places near the fixed position;
        // the address field takes the first name, while the city field still shows 北京.
        assertEquals("[青岛市政府, 青岛市市南区香港中路11号, 五四广场]", TestBackend.texts(list).subList(0, 3).toString());
        assertEquals("青岛市政府", search.addressView.getText().toString());
        assertEquals("北京", search.cityView.getText().toString());
        EditText input = search.findViewById(R.id.ew);
        input.setText("海尔");
        // The test waits once without a condition, then expects the first search for 海尔 in the
        // unchanged city to leave the nearby list as it was.
        TestBackend.waitFor(() -> true);
        assertEquals("青岛市政府", TestBackend.texts(list).get(0));

        search.cityView.performClick();
        CitySelecteActivity cities = Robolectric.buildActivity(CitySelecteActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView cityList = cities.findViewById(R.id.dg);
        TestBackend.waitFor(() -> cityList.getChildCount() == 2);
        // The city screen has two rows, each a province followed by its cities; the first tag of
        // the 山东 row is 青岛市.
        assertEquals("[山东, 青岛市, 济南市, 北京, 北京市]", TestBackend.texts(cityList).toString());
        TagContainerLayout shandong = cityList.getChildAt(0).findViewById(R.id.g6);
        // The tag is hit with touch events dispatched to its container rather than with
        // performClick.
        tap(shandong, shandong.getChildAt(0));
        TestBackend.waitFor(() -> cities.isFinishing());
        assertEquals("青岛市", search.cityView.getText().toString());

        input.setText("海尔");
        // The same query now searches 青岛市 and lists name and address pairs for three places.
        TestBackend.waitFor(() -> TestBackend.texts(list).contains("海尔工业园"));
        assertEquals("[海尔工业园, 青岛市崂山区海尔路1号, 海尔花园, 青岛市崂山区海尔路, 丽达购物中心(崂山店), 青岛市崂山区海尔路178号]",
                TestBackend.texts(list).toString());
        list.getChildAt(0).performClick();
        // Picking a place asks for confirmation; the positive button must store warehouse 42 and
        // finish the search screen and the failure screen it came from.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> search.isFinishing());
        assertEquals(42, AppManager.storage.getWid());
        assertTrue(fail.isFinishing());
    }

    private static void tap(View parent, View child) {
        // The centre is in the parent's coordinates, because getLeft and getTop are relative to
        // the parent: a child at left 0 with width 100 is hit at x 50.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap.
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}

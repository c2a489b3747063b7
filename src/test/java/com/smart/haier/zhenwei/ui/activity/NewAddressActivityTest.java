/*
 * Drives NewAddressActivity, opened from AddressListActivity, to add and edit addresses for the
 * logged-in test user against TestBackend. The province and city come from two WheelPickers in
 * pickerPopup, turned with real touch drags. The community comes from LocationSearchActivity or
 * from a PoiItem posted on the EventBus. submit saves the form, and the stored record is read back
 * through AddressListActivityTest helpers. Every name uses the MINE prefix, and the tall h1200dp
 * screen is set for the whole class.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


import static com.smart.haier.zhenwei.TestBackend.waitFor;
import static com.smart.haier.zhenwei.ui.activity.AddressListActivityTest.MINE;
import static com.smart.haier.zhenwei.ui.activity.AddressListActivityTest.addAddress;
import static com.smart.haier.zhenwei.ui.activity.AddressListActivityTest.openList;
import static com.smart.haier.zhenwei.ui.activity.AddressListActivityTest.row;
import static com.smart.haier.zhenwei.ui.activity.AddressListActivityTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NewAddressActivityTest {

    @Before
    public void logIn() {
        TestBackend.start();
        TestBackend.logIn();
    }

    @After
    public void removeMine() {
        new AddressListActivityTest().removeMine();
    }

    /** Opens the form from the list's "add" action, as the user does. */
    private static NewAddressActivity openNew() {
        AddressListActivity list = openList(true);
        // Clicking dh in the list starts the form; the test builds NewAddressActivity from that
        // started intent so that it gets the same extras.
        list.findViewById(R.id.dh).performClick();
        return Robolectric.buildActivity(NewAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static void type(NewAddressActivity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(NewAddressActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Drags the wheel up by the given number of rows and lets it settle. */
    private static void spin(WheelPicker wheel, int rows) {
        // The drag distance is rows × 36 dp in pixels: at density 2, three rows move from y 100 to
        // 100 − 216 = −116.
        float y = 100, to = y - rows * 36 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, to, 0));
        // Idling two seconds lets the wheel's motion run out, and computeScroll applies the final
        // position so that the selection matches the drag before the confirm click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        wheel.computeScroll();
    }

    private static void submit(NewAddressActivity screen) {
        // Each submit first advances the main looper clock one second, so repeated submits in one
        // test are spaced in time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.ig).performClick();
    }

    @Test
    public void addsAnAddressFromTheWheelAndThePlaceSearch() {
        NewAddressActivity screen = openNew();
        type(screen, R.id.ih, MINE + "新");
        type(screen, R.id.ii, "13911112222");
        screen.findViewById(R.id.ij).performClick();
        View picker = screen.pickerPopup.getContentView();
        // From the first items, three rows on fv and one on fw must land on 山东省 and 青岛市.
        spin(picker.findViewById(R.id.fv), 3);
        spin(picker.findViewById(R.id.fw), 1);
        picker.findViewById(R.id.fu).performClick();
        assertEquals("山东省 - 青岛市", text(screen, R.id.ij));

        screen.findViewById(R.id.ik).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        // The place search opens with from = 2; picking a row through its kb view must finish it
        // and write the place name into ik.
        assertEquals(2, search.getIntExtra("from", 0));
        LocationSearchActivity places = Robolectric.buildActivity(LocationSearchActivity.class, search).setup().get();
        ((TextView) places.findViewById(R.id.ew)).setText("海尔花园");
        RecyclerView found = places.findViewById(R.id.dg);
        // Waits until the results for the typed name arrive and the first row starts with that
        // name followed by a line break.
        waitFor(() -> found.getChildCount() > 0 && TestBackend.text(found.getChildAt(0)).startsWith("海尔花园\n"));
        found.getChildAt(0).findViewById(R.id.kb).performClick();
        assertTrue(places.isFinishing());
        assertEquals("海尔花园", text(screen, R.id.ik));

        type(screen, R.id.il, "3号楼202");
        submit(screen);
        waitFor(screen::isFinishing);
        assertEquals("新建地址成功", ShadowToast.getTextOfLatestToast());
        String saved = stored(MINE + "新").toString();
        // 崂山区 is never typed; the saved record takes the district from the chosen place, along
        // with the other fields.
        for (String value : new String[]{"13911112222", "山东省", "青岛市", "崂山区", "海尔花园", "3号楼202"}) {
            assertTrue(saved, saved.contains("\"" + value + "\""));
        }
    }

    @Test
    public void editingOpensTheAddressFilledInAndSavesIt() {
        addAddress(MINE + "旧", "海信花园", 36.0690, 120.3900);
        AddressListActivity list = openList(true);
        // fr on the row for this address opens the form for editing with every field filled, and
        // the text dump of fs lists 保存 first.
        row(list, MINE + "旧").findViewById(R.id.fr).performClick();
        NewAddressActivity screen = Robolectric.buildActivity(NewAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("保存\n" + MINE + "旧\n13900000000\n山东省 - 青岛市\n海信花园\n1号楼101\n",
                TestBackend.text(screen.findViewById(R.id.fs)));

        // Only the house number changes; the saved record must keep the community and hold the new
        // number.
        type(screen, R.id.il, "5号楼505");
        submit(screen);
        waitFor(screen::isFinishing);
        assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
        String saved = stored(MINE + "旧").toString();
        assertTrue(saved, saved.contains("\"5号楼505\"") && saved.contains("\"海信花园\""));
    }

    @Test
    public void requiredFieldsAreCheckedInFormOrder() {
        NewAddressActivity screen = openNew();
        // Each submit with a field missing must stop at a toast, checked in form order: recipient,
        // phone, city, community, house number; the form stays open throughout.
        submit(screen);
        assertEquals("收件人不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.ih, MINE + "空");
        submit(screen);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.ii, "139");
        submit(screen);
        assertEquals("请选择收货地址所在城市", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.ij).performClick();
        // Confirming the picker without turning it still fills the city, so the community is the
        // next field missing.
        screen.pickerPopup.getContentView().findViewById(R.id.fu).performClick();
        submit(screen);
        assertEquals("请选择收货地址所在小区", ShadowToast.getTextOfLatestToast());
        // A PoiItem posted on the EventBus fills the community, as a picked place would.
        EventBus.getDefault().post(new PoiItem("", new LatLonPoint(36.0690, 120.3900), "海信花园", ""));
        submit(screen);
        assertEquals("请填写门牌号", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aNewProvinceRefillsTheCityWheelFromItsFirstCity() {
        NewAddressActivity screen = openNew();
        screen.findViewById(R.id.ij).performClick();
        View picker = screen.pickerPopup.getContentView();
        WheelPicker cities = picker.findViewById(R.id.fw);
        spin(picker.findViewById(R.id.fv), 3);
        spin(cities, 1);
        // Moving the province after a city was chosen resets the city wheel to position 0, so the
        // label shows the new province's first city.
        spin(picker.findViewById(R.id.fv), 1);
        assertEquals(0, cities.getCurrentItemPosition());
        picker.findViewById(R.id.fu).performClick();
        assertEquals("江苏省 - 南京市", text(screen, R.id.ij));
    }
}

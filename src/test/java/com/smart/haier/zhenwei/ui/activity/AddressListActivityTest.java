/*
 * Tests the address list against TestBackend under one logged-in user. addAddress adds addresses,
 * stored reads them back, and row finds a test's row by receiver name. Every receiver name begins
 * with MINE, so removeMine deletes exactly those addresses after each test. openList picks the
 * user-center mode, which marks defaults, or the order mode, which posts the tapped address.
 * Listener records what the screen posts on EventBus.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrarel.ApiCodes;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.AddressMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AddressListActivityTest {

    /** Receivers of the addresses these tests make start with it; they are removed after each test. */
    static final String MINE = "测试";

    /** Catches what the list posts: the address (to the order screen) and the home page's event. */
    public static class Listener {
        /**
         * Addresses and location messages go into one list, in the order they arrive.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onAddress(AddressMode.BodyBean address) {
            events.add(address);
        }

        @Subscribe
        public void onLocation(LocationFailActivity.LocationEvent event) {
            events.add(event.message);
        }
    }

    @Before
    public void logIn() {
        TestBackend.start();
        TestBackend.logIn();
    }

    @After
    public void removeMine() {
        // Each address whose receiver starts with MINE is deleted with code1516 by its aid.
        for (JsonElement a : call(ApiCodes.ADDRESS_LIST, "uid", UID).getAsJsonArray("body")) {
            if (a.getAsJsonObject().get("recName").getAsString().startsWith(MINE)) {
                call(ApiCodes.code1516, "uid", UID, "aid", a.getAsJsonObject().get("aid").getAsInt());
            }
        }
    }

    /** Adds an address at the stand-in (test setup) in the community nearest to lat, lon; returns it. */
    static JsonObject addAddress(String name, String community, double lat, double lon) {
        // No district is sent here, yet the asserted row text includes 市南区, so that part comes
        // from the server's data.
        call(ApiCodes.code1102, "uid", UID, "recName", name, "phone", "13900000000", "provinceName", "山东省",
                "cityName", "青岛市", "locationName", community, "address", "1号楼101", "lat", lat, "lon", lon);
        return stored(name);
    }

    static JsonObject stored(String name) {
        for (JsonElement a : call(ApiCodes.ADDRESS_LIST, "uid", UID).getAsJsonArray("body")) {
            if (a.getAsJsonObject().get("recName").getAsString().equals(name)) {
                return a.getAsJsonObject();
            }
        }
        // null means no address has that receiver; the delete test asserts exactly this.
        return null;
    }

    /** Opens the list as the user center does (from 1) or as the order screen does (no extra). */
    static AddressListActivity openList(boolean fromUserCenter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class);
        if (fromUserCenter) {
            // The order mode is the absence of this extra, not some other value.
            intent.putExtra("from", 1);
        }
        return Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
    }

    /** The shown row of the receiver, once the list has it. */
    static View row(AddressListActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.dg);
        View[] found = new View[1];
        // Polls until a laid-out child's text contains the name; the one-slot array hands that row
        // out of the lambda.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i)).contains(name)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void fromTheUserCenterListsMyAddressesWithTheDefaultMarked() {
        addAddress(MINE + "甲", "海信花园", 36.0690, 120.3900);
        int other = addAddress(MINE + "乙", "东海小区", 36.0600, 120.3700).get("aid").getAsInt();
        // code1508 makes 乙 the default before the screen opens, so 甲 must offer 设为默认地址.
        call(ApiCodes.code1508, "uid", UID, "aid", other);
        AddressListActivity screen = openList(true);
        String first = text(row(screen, MINE + "甲")), second = text(row(screen, MINE + "乙"));
        assertTrue(first, first.contains("13900000000") && first.contains("青岛市市南区海信花园1号楼101"));
        assertTrue(first, first.contains("设为默认地址"));
        // 设为默认地址 contains 默认地址, so the bare label is asserted together with the longer label's
        // absence.
        assertTrue(second, second.contains("默认地址") && !second.contains("设为默认地址"));
    }

    @Test
    public void deleteAsksFirstThenTheRowGoes() {
        addAddress(MINE + "丙", "海信花园", 36.0690, 120.3900);
        AddressListActivity screen = openList(true);
        row(screen, MINE + "丙").findViewById(R.id.fj).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView()).contains("确定删除地址?"));
        // Only the positive button deletes; after the toast both the row and the stored address
        // must be gone.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除地址成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(text(screen.findViewById(R.id.dg)).contains(MINE + "丙"));
        assertNull(stored(MINE + "丙"));
    }

    @Test
    public void aNewDefaultMovesTheWarehouseToItsCommunityAndReloadsHome() {
        addAddress(MINE + "丁", "海信花园", 36.0690, 120.3900);
        addAddress(MINE + "戊", "海尔花园", 36.1100, 120.4700);
        AddressListActivity screen = openList(true);
        Listener home = new Listener();
        // Registered after setup, so only what the tap posts is caught; the finally block
        // unregisters it even when an assertion fails.
        EventBus.getDefault().register(home);
        try {
            row(screen, MINE + "戊").findViewById(R.id.fq).performClick();
            // Prefixed by a newline, the check matches 默认地址 on its own line and not inside 设为默认地址.
            waitFor(() -> text(row(screen, MINE + "戊")).contains("\n默认地址"));
            // Making the 海尔花园 address the default must switch the stored warehouse id and
            // community id to these values and send that community's name to the listener.
            assertEquals(42, AppManager.storage.getWid());
            assertEquals(201, AppManager.storage.getCommunityId());
            assertTrue(home.events.contains("海尔花园"));
            // In the user-center mode the screen stays open after the change.
            assertFalse(screen.isFinishing());
            assertTrue(text(row(screen, MINE + "丁")).contains("设为默认地址"));
        } finally {
            EventBus.getDefault().unregister(home);
        }
    }

    @Test
    public void choosingForAnOrderReturnsTheTappedAddress() {
        addAddress(MINE + "己", "海尔花园", 36.1100, 120.4700);
        AddressListActivity screen = openList(false);
        Listener order = new Listener();
        EventBus.getDefault().register(order);
        try {
            row(screen, MINE + "己").findViewById(R.id.fm).performClick();
            // In the order mode the tap posts the address and finishes the screen.
            waitFor(screen::isFinishing);
            AddressMode.BodyBean chosen = (AddressMode.BodyBean) order.events.get(0);
            assertEquals(MINE + "己", chosen.getRecName());
            // The chosen address must also be stored with prio 1.
            assertEquals(1, stored(MINE + "己").get("prio").getAsInt());
        } finally {
            EventBus.getDefault().unregister(order);
        }
    }
}

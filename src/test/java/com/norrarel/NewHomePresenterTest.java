/*
 * Unit tests of NewHomePresenter that use a Recorder view, which logs each call as a string. They
 * check that refresh sends nothing while the stored warehouse id is 0, and that a body passed to
 * the constructor is shown without a request. They also check how bodyToJson shapes the home
 * category 0 differently from the others, and that locate reports a failure when the warehouse
 * lookup cannot reach the backend.
 */
package com.norrarel;

import com.google.gson.Gson;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.NewHomeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NewHomePresenterTest {

    /** Records what the presenter shows, one entry a call. */
    static class Recorder implements NewHomeContract.HomeContractView {
        final List<String> shown = new ArrayList<>();
        public void onResult(NewHomeContract.HomeContractPresenter p) { }
        public void showBody(NewHomeModel.BodyBean body) { shown.add("body " + (body != null)); }
        public void showMessage(String msg) { shown.add("message " + msg); }
        public void showUpdate(String url, boolean flag) { }
        /**
         * The tag comes before the json, so a null tag shows up as the text null at the start of
         * the entry.
         */
        public void showLoadResult(String json, boolean isRefresh, String tag) { shown.add(tag + " " + json); }
        public boolean isReady() { return true; }
        public void showNoLocation() { shown.add("locating"); }
        public void showLocationFailed() { shown.add("failed"); }
    }

    @Test
    public void nothingIsRequestedWhileTheWarehouseIsUnknown() {
        TestBackend.start();
        Recorder view = new Recorder();
        NewHomePresenter presenter = new NewHomePresenter(1, null, view);
        // A wid of 0 counts as unknown, so this refresh must log nothing. The waits below show one
        // entry per refresh once the wid is 41.
        AppManager.storage.setWid(0);
        presenter.refresh();
        AppManager.storage.setWid(41);
        presenter.refresh();
        TestBackend.waitFor(() -> view.shown.size() == 1);
        presenter.refresh();
        TestBackend.waitFor(() -> view.shown.size() == 2);
        // The first entry has tag null and a JSON array, which means a list result reached the
        // view and not a message.
        assertTrue(view.shown.get(0).startsWith("null [{"));
    }

    @Test
    public void aPreloadedBodyGoesStraightToTheMallView() {
        Recorder view = new Recorder();
        // Category -1 with a preloaded body: execute passes it straight to showBody. The list is
        // checked without any wait, so this happens synchronously and with no request.
        new NewHomePresenter(-1, new Gson().fromJson("{}", NewHomeModel.BodyBean.class), view).execute();
        assertEquals("[body true]", view.shown.toString());
    }

    @Test
    public void theFlashSaleCountdownIsOnlyOnTheHomeCategory() {
        // Gson's lenient parsing accepts the unquoted names and single quotes in this JSON.
        String json = "{bannerList:[], homeNewProduct:[{title:'水果', productList:{list:[{pid:1}]}}], cheapList:[{pid:4}]}";
        String home = new NewHomePresenter(0, null, new Recorder())
                .bodyToJson(new Gson().fromJson(json, NewHomeModel.BodyBean.class));
        String fruit = new NewHomePresenter(1, null, new Recorder())
                .bodyToJson(new Gson().fromJson(json, NewHomeModel.BodyBean.class));
        // Category 0 turns cheapList into a flash sale block with cid 0, isCheap and a countdown,
        // and it adds no load marker.
        assertTrue(home.contains("\"orderTitle\":\"限时秒杀\",\"cid\":0,\"isCheap\":true,\"countDownSecond\":"));
        assertFalse(home.contains("\"load\""));
        assertFalse(fruit.contains("isCheap") || fruit.contains("countDownSecond"));
        // Any other category gets a load marker for commodity paging with hasMore true, and no
        // flash sale fields.
        assertTrue(fruit.contains("\"load\":\"commodity\"") && fruit.contains("\"hasMore\":true"));
    }

    @Test
    public void aFailedWarehouseLookupReportsTheLocationAsFailed() {
        TestBackend.start();
        // A fix is supplied so locating succeeds, but the unreachable backend makes the warehouse
        // lookup that follows fail.
        System.setProperty("zhenwei.location", "36.0671,120.3826");
        System.setProperty("zhenwei.backend", "http://127.0.0.1:9");
        try {
            Recorder view = new Recorder();
            new NewHomePresenter(0, null, view).locate();
            TestBackend.waitFor(() -> view.shown.contains("failed"));
            // showNoLocation is called first, while locating, and showLocationFailed after it.
            assertEquals("[locating, failed]", view.shown.toString());
        } finally {
            // The finally block clears the fix and restarts the backend even when an assertion
            // fails, so later tests see the normal backend.
            System.clearProperty("zhenwei.location");
            TestBackend.start();
        }
    }
}

/*
 * Tests of the category pages inside MallFragment. openHome reuses MallFragmentTest.openHome with
 * a fixed position and waits for the five tabs, and page finds a child NewHomeSubFragment by its
 * categoryId. One test checks loading on first selection, paging to the end and pull to refresh.
 * Another clicks every home banner and opens the web and topic screens they start. views and
 * imageIds walk the view tree, and MallFragmentTest uses them as well.
 */
package com.norrarel;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.topic.TopicActivity;
import com.smart.haier.zhenwei.ui.activity.MainActivity;
import com.smart.haier.zhenwei.ui.activity.WebViewActivity;
import com.smart.haier.zhenwei.ui.cell.BannerItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class NewHomeSubFragmentTest {

    private ActivityController<MainActivity> main;
    private MallFragment mall;

    @Before
    public void openHome() {
        main = Robolectric.buildActivity(MainActivity.class);
        // The call returns once the permission screen has run; the tab wait after it makes sure
        // the child pages exist before tests look them up.
        mall = MallFragmentTest.openHome(main, "36.0671,120.3826");
        TestBackend.waitFor(() -> mall.tabLayout.getTabCount() == 5);
    }

    @After
    public void tearDown() {
        System.clearProperty("zhenwei.location");
        main.pause().stop().destroy();
    }

    private NewHomeSubFragment page(int categoryId) {
        for (Fragment f : mall.getChildFragmentManager().getFragments()) {
            // Pages are matched by categoryId, not by tab position, so the lookup does not depend
            // on the order in which the pager created them.
            if (f instanceof NewHomeSubFragment && ((NewHomeSubFragment) f).categoryId == categoryId) {
                return (NewHomeSubFragment) f;
            }
        }
        throw new AssertionError("no page " + categoryId);
    }

    @Test
    public void aCategoryTabLoadsOnFirstShowRefreshesOnAPullAndLoadsMoreToItsEnd() throws Exception {
        NewHomeSubFragment fruit = page(1);
        // A page that has not been selected has loaded nothing; selecting its tab starts the first
        // load, which brings 12 items.
        assertEquals(0, fruit.recyclerView.getAdapter().getItemCount());
        mall.tabLayout.getTabAt(1).select();
        TestBackend.waitFor(() -> fruit.recyclerView.getAdapter().getItemCount() == 12);
        List<String> texts = TestBackend.texts(fruit.recyclerView);
        // The first texts are the category title followed by the first product's title, subtitle,
        // tag and two prices.
        assertEquals("[水果, 红富士苹果 1kg, 烟台产地直发, 新, 原价: ¥ 19.9, 惊喜价: ¥ 15.8]", texts.subList(0, 6).toString());

        // scrolling with the clock running: later pages are appended 400 ms after their answer
        TestBackend.waitFor(() -> {
            fruit.recyclerView.scrollBy(0, 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return TestBackend.texts(fruit.recyclerView).contains("到底啦");
        });
        // Paging ends at 14 items, and the last one is the end row.
        assertEquals(14, fruit.recyclerView.getAdapter().getItemCount());
        texts = TestBackend.texts(fruit.recyclerView);
        assertEquals("[柠檬 4个, 安岳柠檬, 原价: ¥ 9.9, 惊喜价: ¥ 7.9, 到底啦]", texts.subList(texts.size() - 5, texts.size()).toString());

        fruit.recyclerView.scrollToPosition(0);
        // SwipeRefreshLayout only takes the pull once the list cannot scroll up, so the test waits
        // until the list is at the top.
        TestBackend.waitFor(() -> !fruit.recyclerView.canScrollVertically(-1));
        long t = SystemClock.uptimeMillis();
        // Sends y = 100 to 800 in steps of 50: DOWN at 100, MOVE in between and UP at 800. Each
        // event is timed y ms after t, which makes a 700 px drag downward.
        for (int y = 100; y <= 800; y += 50) {
            fruit.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, y == 100 ? MotionEvent.ACTION_DOWN
                    : y == 800 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertTrue(fruit.refreshLayout.isRefreshing());
        // The spinner calls the page's listener when its animation ends in a drawn frame; none is drawn here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fruit.refreshLayout)).onRefresh();
        // A refresh reloads only the first page, so the count is back to 12 and the end row is
        // gone.
        TestBackend.waitFor(() -> fruit.recyclerView.getAdapter().getItemCount() == 12);
        assertFalse(TestBackend.texts(fruit.recyclerView).contains("到底啦"));
    }

    @Test
    public void aWebBannerOpensItsPageAndATopicBannerItsProducts() {
        Map<String, Intent> opened = new HashMap<>();
        // Every BannerItemView on the home page is clicked. Each click must start one activity,
        // and the map keys them by class name, so repeated targets collapse into one entry.
        for (View banner : views(page(0).recyclerView, BannerItemView.class)) {
            banner.performClick();
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            opened.put(next.getComponent().getClassName(), next);
        }
        // There are exactly two distinct targets, the web screen and the topic screen.
        assertEquals(2, opened.size());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                opened.get(WebViewActivity.class.getName())).setup().get();
        // The web banner's address is loaded into the WebView, as its shadow records.
        assertEquals("http://127.0.0.1/promo.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class,
                opened.get(TopicActivity.class.getName())).setup().get();
        View root = topic.getWindow().getDecorView();
        // The topic screen fetches its products, so the test waits for a later item before it
        // compares the first seven texts.
        TestBackend.waitFor(() -> TestBackend.texts(root).contains("蓝莓 125g"));
        assertEquals("[专题, 红富士苹果 1kg, 烟台产地直发, 新, 原价: ¥ 19.9, 惊喜价: ¥ 15.8, 赣南脐橙 2kg]",
                TestBackend.texts(root).subList(0, 7).toString());
    }

    /**
     * Depth-first and pre-order: a matching view is listed before its descendants. Because the
     * instanceof test is in the loop condition, a view that is not a ViewGroup ends the loop at
     * once.
     */
    static List<View> views(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** The resource ids that the shown images were made from. */
    static List<Integer> imageIds(View root) {
        List<Integer> ids = new ArrayList<>();
        for (View image : views(root, ImageView.class)) {
            // Images with no drawable are skipped. getCreatedFromResId gives the resource id each
            // drawable was loaded from.
            if (((ImageView) image).getDrawable() != null) {
                ids.add(shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId());
            }
        }
        return ids;
    }
}

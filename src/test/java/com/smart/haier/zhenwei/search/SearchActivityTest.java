/*
 * Tests searching across several flows: from the home screen to the result page, the saved keyword
 * history with its ten-row limit, a history tap after the screen is recreated, and a keyword
 * without products. Screens are built from the intents that taps start, through TestBackend's
 * launch and nextStarted. History is checked directly in the LitePal table of SearchHistory. type
 * fills the box kf and taps kg, and submit also builds the result page this opens. tearDown closes
 * every screen after each test.
 */
package com.smart.haier.zhenwei.search;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.model.SearchHistory;
import com.smart.haier.zhenwei.ui.activity.MainActivity;
import com.smart.haier.zhenwei.ui.activity.ShopDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import static com.smart.haier.zhenwei.TestBackend.launch;
import static com.smart.haier.zhenwei.TestBackend.nextStarted;
import static com.smart.haier.zhenwei.TestBackend.open;
import static com.smart.haier.zhenwei.TestBackend.shown;
import static com.smart.haier.zhenwei.TestBackend.tap;
import static com.smart.haier.zhenwei.TestBackend.texts;
import static com.smart.haier.zhenwei.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.closeAll();
    }

    @Test
    public void searchFromHomeShowsResultsKeepsHistoryAndReplacesTheResultPage() {
        MainActivity main = launch(MainActivity.class, null).get();
        // Tapping h8 on the home screen starts the search screen, whose intent is then launched.
        main.findViewById(R.id.h8).performClick();
        ActivityController<SearchActivity> searchScreen = launch(SearchActivity.class, nextStarted(main, SearchActivity.class));
        SearchActivity search = searchScreen.get();

        SearchResultActivity result = submit(search, "苹果");
        // Results arrive asynchronously, so the page's texts are polled.
        waitFor(() -> texts(result).contains("红富士苹果 1kg"));

        // back on the search screen the keyword is listed, and a tap on it searches it again
        waitFor(() -> DataSupport.count(SearchHistory.class) == 1);
        // The history list is read only after a pause and resume, and only once the row count
        // shows the keyword saved.
        searchScreen.pause().resume();
        waitFor(() -> texts(search.findViewById(R.id.hl)).contains("苹果"));
        tap(shown(search.findViewById(R.id.hl), "苹果"));
        assertEquals("苹果", nextStarted(search, SearchResultActivity.class).getStringExtra("SEARCH_CONTENT"));

        // a product opens its details
        tap(shown(result.getWindow().getDecorView(), "红富士苹果 1kg"));
        // The product row opens ShopDetailsActivity with that product's pid, which must be 1.
        assertEquals(1, nextStarted(result, ShopDetailsActivity.class).getIntExtra("pid", 0));

        // the box on the result page opens the search again; a new search replaces the result page
        tap(result.findViewById(R.id.kf));
        Intent reopen = nextStarted(result, SearchActivity.class);
        // Opened with IS_FROM_SEARCH_RESULT true, a new search finishes both this search screen
        // and the old result page.
        assertTrue(reopen.getBooleanExtra("IS_FROM_SEARCH_RESULT", false));
        SearchActivity fromResult = launch(SearchActivity.class, reopen).get();
        SearchResultActivity next = submit(fromResult, "香蕉");
        assertTrue(result.isFinishing() && fromResult.isFinishing());
        waitFor(() -> texts(next).contains("香蕉 500g"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void historyKeepsTheTenLatestDistinctKeywordsUntilTheTrashClearsIt() {
        ActivityController<SearchActivity> screen = open(SearchActivity.class, a -> SearchActivity.startSearch(a, "", false));
        SearchActivity search = screen.get();
        String[] keywords = {"k1", "k2", "k1", "k3", "k4", "k5", "k6", "k7", "k8", "k9", "k10", "k11"};
        for (int i = 0; i < keywords.length; i++) {
            type(search, keywords[i]);
            // Expected rows: 1, 2, then 2 again for the repeated k1, then one more per new
            // keyword; k11, the eleventh distinct keyword, gives min(11, 10) = 10.
            long rows = Math.min(i < 2 ? i + 1 : i, 10);
            String keyword = keywords[i];
            // the keyword's own row too: at ten rows the count alone is met before the save ends
            waitFor(() -> DataSupport.count(SearchHistory.class) == rows
                    && DataSupport.where("str=?", keyword).find(SearchHistory.class).size() == 1);
        }
        // an empty keyword is not searched and not kept
        ((TextView) search.findViewById(R.id.kf)).setText("   ");
        tap(search.findViewById(R.id.kg));
        // A keyword of spaces must start no result page.
        assertNull(shadowOf(search).getNextStartedActivity());

        screen.pause().resume();
        waitFor(() -> texts(search.findViewById(R.id.hl)).contains("k11"));
        List<String> shown = texts(search.findViewById(R.id.hl));
        // contains compares whole strings, so k10 and k11 don't match; k1, the first keyword
        // typed, is the one dropped.
        assertEquals(10, shown.size());
        assertFalse(shown.contains("k1"));

        tap(search.findViewById(R.id.kd));
        // Idling the main looper for a second lets work posted by the trash tap run before the
        // polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> DataSupport.count(SearchHistory.class) == 0 && texts(search.findViewById(R.id.hl)).isEmpty());
    }

    @Test
    public void aHistoryEntryTappedOnARotatedScreenFromAResultPageOpensItsResults() {
        type(open(SearchActivity.class, a -> SearchActivity.startSearch(a, "", false)).get(), "苹果");
        // The history must hold the keyword before the screen below opens, or there would be no
        // row to tap.
        waitFor(() -> DataSupport.count(SearchHistory.class) == 1);
        ActivityController<SearchActivity> screen = open(SearchActivity.class, a -> SearchActivity.startSearch(a, "苹果", true));
        // The activity is recreated as on a configuration change, and screen.get() then returns
        // the new instance.
        screen.recreate();
        SearchActivity search = screen.get();
        waitFor(() -> texts(search.findViewById(R.id.hl)).contains("苹果"));
        tap(shown(search.findViewById(R.id.hl), "苹果"));
        assertEquals("苹果", nextStarted(search, SearchResultActivity.class).getStringExtra("SEARCH_CONTENT"));
        // Opened with the from-result flag, the screen finishes after starting the results.
        assertTrue(search.isFinishing());
    }

    @Test
    public void aKeywordWithoutProductsShowsNoData() {
        SearchResultActivity result = open(SearchResultActivity.class, a -> SearchResultActivity.startSearch(a, "不存在的商品")).get();
        waitFor(() -> texts(result).contains("暂无数据"));
    }

    /** Types the keyword and taps 搜索; returns the result page it opens. */
    private static Intent type(SearchActivity search, String keyword) {
        ((TextView) search.findViewById(R.id.kf)).setText(keyword);
        tap(search.findViewById(R.id.kg));
        // Returns the started intent rather than an activity; submit builds that intent into the
        // result page.
        return nextStarted(search, SearchResultActivity.class);
    }

    private static SearchResultActivity submit(SearchActivity search, String keyword) {
        return launch(SearchResultActivity.class, type(search, keyword)).get();
    }
}

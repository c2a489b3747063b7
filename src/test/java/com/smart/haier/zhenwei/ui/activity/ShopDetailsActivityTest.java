/*
 * Drives the product details screen in Robolectric against the test backend. It opens the screen
 * with one fixed product and checks the price text and the HTML handed to the embedded WebView. It
 * then follows a link through the WebView's client, taps once to get a count of 1 in both the
 * shown text and the LitePal cart table, and finally checks that another tap starts the shopping
 * cart screen. TestBackend is started first and everything is closed at the end.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.model.TrolleyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import static com.smart.haier.zhenwei.TestBackend.nextStarted;
import static com.smart.haier.zhenwei.TestBackend.tap;
import static com.smart.haier.zhenwei.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest {

    @Test
    public void detailsShowTheProductAndItsCartControls() {
        TestBackend.start();
        // as a product cell opens it: picture, HTML content, cart count, stock, pid, price, title
        ShopDetailsActivity details = TestBackend.open(ShopDetailsActivity.class, a -> ShopDetailsActivity.start(a,
                "http://127.0.0.1/img/p4.jpg", "<p>阳光玫瑰葡萄。</p><img src=\"http://127.0.0.1/img/d4.jpg\">",
                0, 3, 4, 32.0, "阳光玫瑰葡萄 500g")).get();

        assertEquals("￥32.0", ((TextView) details.findViewById(R.id.ff)).getText().toString());
        WebView web = (WebView) ((ViewGroup) details.findViewById(R.id.fe)).getChildAt(0);
        // getLastLoadDataWithBaseURL returns the HTML the activity passed to loadDataWithBaseURL.
        // The input HTML has no width attribute, so the width="100%" this check wants must come
        // from the activity's own markup around the description.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("阳光玫瑰葡萄。") && html.contains("width=\"100%\""));
        // a link in the details opens its page
        String link = "http://127.0.0.1/grapes.html";
        // Returning true means the client handles the URL instead of letting the WebView navigate.
        // The next line shows that it does this by loading the link into the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        tap(details.findViewById(R.id.fl));
        // The count changes only after the tap's work finishes, so the test polls with waitFor
        // before reading the LitePal table, which could otherwise still be unchanged.
        waitFor(() -> ((TextView) details.findViewById(R.id.fk)).getText().toString().equals("1"));
        // get(0) relies on this tap having made the only row in the table.
        assertEquals(1, DataSupport.findAll(TrolleyBean.class).get(0).getNum());

        tap(details.findViewById(R.id.fc));
        nextStarted(details, ShoppingCartActivity.class);
        TestBackend.closeAll();
    }
}

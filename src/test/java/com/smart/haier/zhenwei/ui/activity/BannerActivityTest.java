/*
 * Checks that BannerActivity, opened with a "url" extra, puts a WebView as the second child of its
 * di container and loads the address in one of two ways. An image address is wrapped in an img tag
 * at full width and loaded as page data. Any other address, and a link followed from a loaded
 * page, is loaded directly as the WebView's URL.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.smart.haier.zhenwei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest {

    @Test
    public void showsAnImageAsAFullWidthPageAndAnAddressOrLinkAsItsPage() {
        String image = "http://127.0.0.1/img/banner1.jpg";
        String page = shadowOf(open(image)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<img src=\"" + image + "\" width=\"100%\" height=\"auto\">"));

        String address = "http://127.0.0.1/promo";
        assertEquals(address, shadowOf(open(address)).getLastLoadedUrl());
        String html = "http://127.0.0.1/promo.html";
        WebView web = open(html);
        assertEquals(html, shadowOf(web).getLastLoadedUrl());
        String link = "http://127.0.0.1/item.html";
        // Calls the activity's WebViewClient as the WebView would on a link tap, then expects the
        // same WebView to have loaded that link itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    private static WebView open(String url) {
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BannerActivity.class).putExtra("url", url)).setup().get();
        // The test takes child 1 of di to be the WebView, so a layout change that moves it breaks
        // this cast.
        return (WebView) ((ViewGroup) banner.findViewById(R.id.di)).getChildAt(1);
    }
}
